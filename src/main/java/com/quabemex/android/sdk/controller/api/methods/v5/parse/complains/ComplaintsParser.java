/*
 * Builds the list of complaint reasons offered for one subject from a v5 response. Each "causes"
 * entry is mapped with Gson to GsonComplaint and tagged with the owner id, subject id and subject
 * type given to the constructor. isComplainUnavailable folds every no-reasons case into one flag,
 * so callers should test it before using getReasons.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.complains;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.complains.Complaint;
import com.quabemex.android.sdk.dao.complains.GsonComplaint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintsParser extends ApiV5ResponseParser {
	private static final String TAG = ComplaintsParser.class.getSimpleName();
	
	private static final class KEYS{
		private static final String TYPE = "type";
		
		private static final String TYPE_NONE = "none";
		private static final String TYPE_COMPLAINT = "complaint";
		
		private static final String CAUSES_ARR = "causes";
	}
	
	private List<Complaint> mReasons;
	private boolean mIsUnavailable;
	
	private int mOwnerId;
	private int mSubjectId;
	
	private String mSubjectType;
	
	public ComplaintsParser(ApiResponseParserData response, int ownerId, int subjectId, String subjectType){
		super(response);
		// The ids and type are stored only when there is JSON to parse, since they serve only to
		// tag parsed reasons.
		if (mJSON != null){
			mOwnerId = ownerId;
			mSubjectId = subjectId;
			mSubjectType = subjectType;
			parseReasons();
		}
	}
	
	private void parseReasons(){
		String typeVal = mJSON.optString(KEYS.TYPE);
		
		sLogger.log(TAG, "Type string: " + typeVal);
		
		// optString returns an empty string rather than null for a missing key, so a response
		// without "type" falls through to reading "causes". Only "none", in any letter case, marks
		// reasons as unavailable.
		if (typeVal == null || KEYS.TYPE_NONE.equalsIgnoreCase(typeVal) ){
			sLogger.log(TAG, "Reasons unavailable for this user");
			mIsUnavailable = true;
		}else{
			JSONArray causes = mJSON.optJSONArray(KEYS.CAUSES_ARR);
			if (causes != null){
				Gson gson = new Gson();
				mReasons = new ArrayList<Complaint>();
				for (int c = 0; c < causes.length(); c++){
					JSONObject jsonCause = causes.optJSONObject(c);
					if (jsonCause != null){
						GsonComplaint cause = gson.fromJson(jsonCause.toString(), GsonComplaint.class);
						
						if (cause == null){
							// A null Gson result ends the loop early; causes added before it are
							// kept.
							return;
						}
						
						cause.setSubjectId(mSubjectId);
						cause.setSubjectType(mSubjectType);
						cause.setOwnerId(mOwnerId);
						
						mReasons.add(cause);
					}
				}
				
				// An empty list becomes null so that isComplainUnavailable reports true.
				if (mReasons.size() < 1){
					mReasons = null;
				}
			}
		}
	}
	
	public boolean isComplainUnavailable(){
		return mIsUnavailable || mReasons == null;
	}
	
	public List<Complaint> getReasons(){
		return mReasons;
	}
}
