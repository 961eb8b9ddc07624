/*
 * Renders a chat message list in a RecyclerView, picking a bubble layout for each message kind.
 * getItemViewType maps each data row to its message type's ordinal, and onCreateViewHolder passes
 * that ordinal to HoldersFactory, which inflates a shared container plus a type-specific content
 * view and wraps them in a MessageHolder subclass. bindItemView then calls decorate, which stores
 * the message, styles the bubble as incoming or outgoing and fills in the main text and time,
 * before subclasses add images, buttons or header text. Clicks in holders go to the one
 * OnMessagesClickListener given to the adapter, which may be null.
 */
package com.quabemex.questions.view.adapters;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AnswerLike;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.android.sdk.dao.messages.implementation.messages.DeletedPhoto;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Gift;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoRequest;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoResponse;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Location;
import com.quabemex.android.sdk.dao.messages.implementation.messages.PhotoComment;
import com.quabemex.android.sdk.dao.messages.implementation.messages.QuestionAnswer;
import com.quabemex.android.sdk.dao.messages.implementation.messages.QuestionLike;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Sticker;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StopChat;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Wink;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.view.BubbleDrawable;
import com.quabemex.questions.view.fragment.main.GenericArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MessagesAdapter extends GenericArrayAdapter<MessagesAdapter.MessageHolder, Message> {

  public static final String TAG = MessagesAdapter.class.getSimpleName();

  /**
   * This runs when the class loads, so QuabemexSDK must be initialized before the adapter is first
   * touched.
   */
  public static final QuabemexLogger sLogger = QuabemexSDK.getInstance().getLogger();

  /**
   * Click sink for every holder; it is handed to each holder when the holder is created, and each
   * click handler checks it for null before calling it.
   */
  private OnMessagesClickListener mMessagesClickListener;

  /**
   * A null listener is allowed: holders then ignore clicks on photos, maps, gifts, incognito
   * buttons and the VIP button.
   */
  public MessagesAdapter(@Nullable OnMessagesClickListener messagesClickListener) {
    mMessagesClickListener = messagesClickListener;
  }

  /**
   * Retrieves an item from the data set by its ID.
   *
   * @param id provides the item's ID
   *
   * @return the item with the specified ID, or null if there is none
   */
  @Override
  public Message getItemById(final int id) {
    // Linear scan over mData that stops at the first message whose id matches, so with duplicate
    // ids the earliest row wins; if nothing matches, result stays null.
    Message result = null;

    for (Message item : mData) {
      if (item.getId() == id) {
        result = item;
        break;
      }
    }

    return result;
  }

  /**
   * Reserved types go to the parent class; any other viewType is a message type ordinal produced
   * by getItemViewType, so values()[viewType] recovers the enum constant and the factory builds
   * the matching holder.
   */
  @Override
  public GenericArrayAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // VIEW_TYPE_RENDER and VIEW_TYPE_FOOTER are view types handled by GenericArrayAdapter itself
    if (viewType == VIEW_TYPE_RENDER || viewType == VIEW_TYPE_FOOTER) {
      return super.onCreateViewHolder(parent, viewType);
    } else {
      return HoldersFactory.createHolder(parent, Message.MessageType.values()[viewType], mMessagesClickListener);
    }
  }

  @Override
  public int getItemViewType(final int position) {
    int viewType = super.getItemViewType(position);
    // A data row's type from the parent is replaced by the message type's ordinal, and
    // onCreateViewHolder turns it back with values()[viewType]. This works only while the enum has
    // fewer constants than VIEW_TYPE_RENDER, so no ordinal can match either reserved type.
    if (viewType == VIEW_TYPE_RENDER) {
      Message item = mData.get(position);
      viewType = item.getMessageType().ordinal();
    }
    return viewType;
  }

  /**
   * Every holder made through this path is a plain text holder, whatever the message type.
   */
  @Override
  protected MessageHolder createDataViewHolder(final ViewGroup parent) {
    return HoldersFactory.createHolder(parent, Message.MessageType.TEXT, mMessagesClickListener);
  }

  /**
   * The holder's generic type is not checked here, so the message must match the holder's
   * MessageHolder subclass; the view type mapping keeps the two in step.
   */
  @Override
  protected void bindItemView(final MessageHolder holder, final Message dataInstance) {
    holder.decorate(dataInstance);
  }

  /**
   * Replaces nothing: the incoming page is reversed in place (the caller's list is changed) and
   * then appended, so a page [a, b, c] ends up at the tail of mData as c, b, a.
   */
  @Override
  public void insert(final List<Message> data, boolean thereIsMore) {
    if (mData == null) {
      mData = new ArrayList<>();
    }
    Collections.reverse(data);
    // Records whether more pages exist so the parent can decide on the footer row.
    mThereIsMore = thereIsMore;
    mData.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * Unlike the other insert, this keeps the page order and splices it in at the given index;
   * location must be between 0 and mData.size(), or addAll throws.
   */
  public void insert(final int location, final List<Message> data, boolean thereIsMore) {
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mThereIsMore = thereIsMore;
    mData.addAll(location, data);
    notifyDataSetChanged();
  }

  /**
   * Callbacks raised by the holders' click handlers; each one receives the message or photo model
   * bound to the holder at the moment of the click.
   */
  public interface OnMessagesClickListener {
    void onAttachedPhotoClick(AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photo);

    void onAttachedMapClick(Location location);

    void onAcceptIncognitoClick(IncognitoRequest incognitoRequest);

    void onDeclineIncognitoClick(IncognitoRequest incognitoRequest);

    void onGiveGiftClick(Gift gift);

    void onGoToVipClick();
  }

  /**
   * Builds one holder per view type: every holder gets the shared render_message_container row
   * plus a content layout chosen by message type, and the content view is added into the container
   * by the MessageHolder constructor.
   */
  private static class HoldersFactory {

    public static MessageHolder createHolder(final ViewGroup parent, final Message.MessageType type,
        final OnMessagesClickListener listener) {
      final MessageHolder holder;

      // Inflated with the parent for layout params but not attached (false), because the
      // RecyclerView attaches item views itself.
      final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_container, parent, false);

      switch (type) {
        case TEXT: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message, parent, false);
          holder = new TextHolder(itemView, contentView);
          break;
        }
        case WINK: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_with_image_horizontal, parent, false);
          holder = new WinkHolder(itemView, contentView);
          break;
        }
        case STOP: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message, parent, false);
          holder = new StopChatHolder(itemView, contentView);
          break;
        }
        case GIFT: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_gift, parent, false);
          holder = new GiftHolder(itemView, contentView);
          break;
        }
        case STICKER: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_with_image_vertical, parent, false);
          holder = new StickerHolder(itemView, contentView);
          break;
        }
        case LOCATION: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_with_image_vertical, parent, false);
          holder = new LocationHolder(itemView, contentView);
          break;
        }
        case PHOTO_COMMENT: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_with_image_horizontal, parent, false);
          holder = new PhotoCommentHolder(itemView, contentView);
          break;
        }
        case ATTACHED_PHOTO: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_photo, parent, false);
          holder = new PhotoHolder(itemView, contentView);
          break;
        }
        case INCOGNITO_RESPONSE: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message, parent, false);
          holder = new IncognitoResponseHolder(itemView, contentView);
          break;
        }
        case INCOGNITO_REQUEST: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_incognito_request, parent, false);
          holder = new IncognitoRequestHolder(itemView, contentView);
          break;
        }
        // Both VIP message kinds share the same layout and holder.
        case VIP_PROLONG: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_vip, parent, false);
          holder = new VipHolder(itemView, contentView);
          break;
        }
        case VIP_PRESENT: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_vip, parent, false);
          holder = new VipHolder(itemView, contentView);
          break;
        }
        case QUESTION_ANSWER: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_question_interaction, parent, false);
          holder = new QuestionAnswerHolder(itemView, contentView);
          break;
        }
        case QUESTION_LIKE: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_question_interaction, parent, false);
          holder = new QuestionLikeHolder(itemView, contentView);
          break;
        }
        case ANSWER_LIKE: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message_question_interaction, parent, false);
          holder = new AnswerLikeHolder(itemView, contentView);
          break;
        }
        case DELETED_PHOTO: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message, parent, false);
          holder = new DeletedPhotoHolder(itemView, contentView);
          break;
        }
        // Any message type without its own case is shown as plain text.
        default: {
          final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.render_message, parent, false);
          holder = new TextHolder(itemView, contentView);
          break;
        }
      }

      // The listener is stored after construction, so the constructors must not call it; click
      // handlers read mClickListener only when a click happens.
      holder.setOnMessagesClickListener(listener);

      return holder;
    }

  }

  /**
   * Relies on MessageHolder.decorate alone: bubble styling, main text from getText and the time.
   */
  private static class TextHolder extends MessageHolder<Message> {

    public TextHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

  }

  /**
   * Shows a message's attached photos as a grid inside a nested RecyclerView.
   */
  private static class PhotoHolder extends MessageHolder<AttachedPhoto> {

    /**
     * Upper bound for grid columns; a message with more photos wraps onto further rows.
     */
    protected static final int COLUMN_COUNT_MAX = 4;

    private final RecyclerView mRecyclerView;

    public PhotoHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mRecyclerView = (RecyclerView) contentView.findViewById(R.id.render_message_recycler_view);
    }

    @Override
    public void decorate(final AttachedPhoto message) {
      super.decorate(message);

      // A fresh GridLayoutManager each bind, because the column count depends on this message's
      // photo count.
      final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), calculateColumnCount(message.getAttachedPhotos().size()));
      // Auto-measure lets the nested grid size itself to its content inside the message bubble.
      layoutManager.setAutoMeasureEnabled(true);
      mRecyclerView.setLayoutManager(layoutManager);

      final RecyclerView.Adapter<AttachedPhotosAdapter.PhotoHolder> adapter = new AttachedPhotosAdapter(message.getAttachedPhotos(), mOnPhotoClickListener);
      // swapAdapter with true drops the views from the previous message's adapter, so recycled
      // holders do not show old photos.
      mRecyclerView.swapAdapter(adapter, true);
    }

    /**
     * Clamps the photo count to the range 1 to COLUMN_COUNT_MAX: 0 photos gives 1 column, 3 gives
     * 3, 7 gives 4.
     */
    private int calculateColumnCount(final int size) {
      int result = size;
      if (size > COLUMN_COUNT_MAX) {
        result = COLUMN_COUNT_MAX;
      } else if (size < 1) {
        result = 1;
      }
      return result;
    }

    /**
     * Bridges the inner photo adapter's click to the message listener; the field is set when the
     * holder is built, before the constructor body runs.
     */
    private AttachedPhotosAdapter.OnPhotoClickListener mOnPhotoClickListener = new AttachedPhotosAdapter.OnPhotoClickListener() {

      @Override
      public void onPhotoClick(final AttachedPhoto.AttachedPhotoOptions.AttachedPhotoModel photo) {
        if (mClickListener != null) {
          mClickListener.onAttachedPhotoClick(photo);
        }
      }

    };

  }

  /**
   * Shows the commented photo loaded by Glide from its square URL, with the comment as the main
   * text.
   */
  private static class PhotoCommentHolder extends MessageHolder<PhotoComment> {

    private final ImageView mMainImageView;

    public PhotoCommentHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mMainImageView = (ImageView) contentView.findViewById(R.id.render_message_main_image_view);
    }

    @Override
    public void decorate(final PhotoComment message) {
      super.decorate(message);

      Glide.with(itemView.getContext()).load(message.getSquarePhotoUrl()).into(mMainImageView);

      // Overrides the text set by super.decorate from getText with the comment text, and hides the
      // view when the comment is empty.
      mMainTextView.setText(message.getCommentText());
      mMainTextView.setVisibility(TextUtils.isEmpty(message.getCommentText()) ? View.GONE : View.VISIBLE);
    }

  }

  /**
   * Shows the gift image and optional comment, plus a button that raises onGiveGiftClick for the
   * bound gift.
   */
  private static class GiftHolder extends MessageHolder<Gift> {

    private final ImageView mMainImageView;
    private final Button mBtnGiveGift;

    public GiftHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mMainImageView = (ImageView) contentView.findViewById(R.id.render_message_main_image_view);
      mBtnGiveGift = (Button) contentView.findViewById(R.id.render_message_btn_give_gift);
      // mOnClickListener is declared further down, but instance field initializers run before this
      // constructor body, so the button gets a non-null listener.
      mBtnGiveGift.setOnClickListener(mOnClickListener);
    }

    @Override
    public void decorate(final Gift message) {
      super.decorate(message);
      Glide.with(itemView.getContext()).load(message.getGiftImageUrl()).into(mMainImageView);
      mMainTextView.setText(message.getComment());
      mMainTextView.setVisibility(TextUtils.isEmpty(message.getComment()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void decorateIncoming() {
      super.decorateIncoming();
    }

    @Override
    protected void decorateOutgoing() {
      super.decorateOutgoing();
    }

    /**
     * Reads mMessage when clicked, so the callback gets whichever gift is bound at that time.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (mClickListener != null) {
          mClickListener.onGiveGiftClick(mMessage);
        }
      }
    };
  }

  /**
   * Used for both VIP_PROLONG and VIP_PRESENT; its button raises onGoToVipClick, which carries no
   * message.
   */
  private static class VipHolder extends MessageHolder<Message> {


    private final Button mBtnToSettings;

    public VipHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mBtnToSettings = (Button) contentView.findViewById(R.id.render_message_btn_to_settings);
      // Same ordering as in GiftHolder: the field initializer below has already run when this line
      // executes.
      mBtnToSettings.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (mClickListener != null) {
          mClickListener.onGoToVipClick();
        }
      }
    };

    @Override
    protected void decorateIncoming() {
      super.decorateIncoming();
    }

    @Override
    protected void decorateOutgoing() {
      super.decorateOutgoing();
    }
  }

  private static class IncognitoResponseHolder extends MessageHolder<IncognitoResponse> {

    public IncognitoResponseHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

  }

  /**
   * Shows an incognito request, with accept and decline buttons only while the request still needs
   * approval.
   */
  private static class IncognitoRequestHolder extends MessageHolder<IncognitoRequest> {

    private final View mBtnView;
    private final Button mBtnAccept;
    private final Button mBtnDecline;

    public IncognitoRequestHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mBtnView = contentView.findViewById(R.id.render_message_btn_view);
      mBtnAccept = (Button) contentView.findViewById(R.id.render_message_btn_accept);
      mBtnDecline = (Button) contentView.findViewById(R.id.render_message_btn_decline);
    }

    @Override
    public void decorate(final IncognitoRequest message) {
      super.decorate(message);
      // The whole button row is hidden when needApprove is false, so a recycled holder does not
      // keep buttons from a pending request.
      mBtnView.setVisibility(message.needApprove() ? View.VISIBLE : View.GONE);
      mBtnAccept.setOnClickListener(mOnClickListener);
      mBtnDecline.setOnClickListener(mOnClickListener);
    }

    /**
     * A single listener serves both buttons and tells them apart by view id; clicks on any other
     * id do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (mClickListener != null) {
          switch(view.getId()) {
            case R.id.render_message_btn_accept:
              mClickListener.onAcceptIncognitoClick(mMessage);
              break;
            case R.id.render_message_btn_decline:
              mClickListener.onDeclineIncognitoClick(mMessage);
              break;
          }
        }
      }
    };
  }

  /**
   * Sets only the main text from getText; it does not call super.decorate, so mMessage, the
   * incoming or outgoing styling and the time view are not updated by this method.
   */
  private static class StopChatHolder extends MessageHolder<StopChat> {

    public StopChatHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

    @Override
    public void decorate(final StopChat message) {
      mMainTextView.setText(message.getText());
    }

  }

  /**
   * Replaces any message text with a fixed localized notice shown in italics.
   */
  private static class DeletedPhotoHolder extends MessageHolder<DeletedPhoto> {

    public DeletedPhotoHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

    @Override
    public void decorate(final DeletedPhoto message) {
      super.decorate(message);
      mMainTextView.setVisibility(View.VISIBLE);
      mMainTextView.setText(itemView.getContext().getString(R.string.message_deleted_photo));
      // Applies italic to the current typeface; holders of this class only ever show deleted-photo
      // rows, so the style does not carry over to other message kinds.
      mMainTextView.setTypeface(mMainTextView.getTypeface(), Typeface.ITALIC);
    }

  }

  /**
   * A wink always shows the same bundled drawable; nothing from the message picks the image.
   */
  private static class WinkHolder extends MessageHolder<Wink> {

    private final ImageView mMainImageView;

    public WinkHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mMainImageView = (ImageView) contentView.findViewById(R.id.render_message_main_image_view);
    }

    @Override
    public void decorate(final Wink message) {
      super.decorate(message);

      mMainImageView.setImageResource(R.drawable.smile_max_04);
    }

  }

  /**
   * Shows a sticker whose image comes from a drawable resource id carried by the message.
   */
  private static class StickerHolder extends MessageHolder<Sticker> {

    private final ImageView mMainImageView;

    public StickerHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mMainImageView = (ImageView) contentView.findViewById(R.id.render_message_main_image_view);
    }

    @Override
    public void decorate(final Sticker message) {
      super.decorate(message);

      sLogger.log(TAG, "decorate sticker");
      // Logs every bind, so scrolling through many stickers writes one log line each.
      mMainImageView.setImageResource(message.getDrawableResourceId());
      mMainImageView.invalidate();
    }

  }

  /**
   * Shows a static map image for a shared location; tapping it raises onAttachedMapClick with the
   * bound Location.
   */
  private static class LocationHolder extends MessageHolder<Location> {

    private final ImageView mMainImageView;

    public LocationHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mMainImageView = (ImageView) contentView.findViewById(R.id.render_message_main_image_view);
    }

    @Override
    public void decorate(final Location message) {
      super.decorate(message);

      // The map is requested at 380x150, but Glide's override resizes the load to the
      // chat_map_width and chat_map_height dimensions in pixels.
      Glide.with(itemView.getContext()).load(getMapUrl(message.getLatitude(), message.getLangitude())).override(
          itemView.getResources().getDimensionPixelSize(R.dimen.chat_map_width), itemView.getResources().getDimensionPixelSize(R.dimen.chat_map_height)).into(mMainImageView);

      mMainImageView.setOnClickListener(mOnClickListener);
    }

    /**
     * Builds a Google Static Maps URL centred on the point at zoom 13 with a red marker there; for
     * 55.75 and 37.62 the coords part is "55.75,37.62", and %7C is the URL-encoded "|" separator
     * before the marker position.
     */
    private String getMapUrl(double lat, double lng) {
      String coords = lat + "," + lng;
      String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" + "center=" + coords + "&zoom=13" + "&size=380x150" + "&sensor=false" + "&markers=color:red%7C" + coords;
      return mapUrl;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (mClickListener != null) {
          mClickListener.onAttachedMapClick(mMessage);
        }
      }
    };

  }

  /**
   * A question-answer row: the header comes from the message text, the subject shows the question,
   * and the comment shows the answer.
   */
  private static class QuestionAnswerHolder extends QuestionGenericHolder<QuestionAnswer> {

    public QuestionAnswerHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

    @Override
    protected String getSubjectText() {
      return mMessage.getSubjectQuestionText();
    }

    @Override
    protected String getSubjectCommentText() {
      return mMessage.getAnswerText();
    }

    @Override
    protected int getHeaderIconRes() {
      return R.drawable.ico_comment;
    }

  }

  /**
   * A question-like row; the comment line is always hidden because getSubjectCommentText returns
   * null.
   */
  private static class QuestionLikeHolder extends QuestionGenericHolder<QuestionLike> {

    public QuestionLikeHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

    /**
     * Uses the text up to the first colon as the header: "X liked: Why?" gives "X liked:", while
     * text without a colon falls back to the parent, so "liked" gives "liked:".
     */
    @Override
    protected String getHeaderText() {
      String header;
      if (mMessage.getText().indexOf(":") < 0) {
        header = super.getHeaderText();
      } else {
        header = mMessage.getText().substring(0, mMessage.getText().indexOf(":")) + ":";
      }
      return header;
    }

    @Override
    protected String getSubjectText() {
      return mMessage.getSubjectQuestionText();
    }

    @Override
    protected String getSubjectCommentText() {
      return null;
    }

    @Override
    protected int getHeaderIconRes() {
      return R.drawable.ico_like;
    }

  }

  /**
   * An answer-like row: the subject shows the liked answer's text and there is never a comment
   * line.
   */
  private static class AnswerLikeHolder extends QuestionGenericHolder<AnswerLike> {

    public AnswerLikeHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
    }

    @Override
    protected String getSubjectText() {
      return mMessage.getSubjectAnswerText();
    }

    @Override
    protected String getSubjectCommentText() {
      return null;
    }

    @Override
    protected int getHeaderIconRes() {
      return R.drawable.ico_like;
    }

  }

  /**
   * Shared layout for question interactions: an icon and header line, a subject text with a
   * divider line, and an optional comment, all tinted for the bubble direction.
   */
  private abstract static class QuestionGenericHolder<MessageClass extends Message> extends MessageHolder<MessageClass> {

    private ImageView mHeaderIcon;
    private TextView mHeaderTextView;
    private View mSubjectLineView;
    private TextView mSubjectTextView;
    private TextView mSubjectCommentTextView;

    public QuestionGenericHolder(final View itemView, final View contentView) {
      super(itemView, contentView);
      mHeaderIcon = (ImageView) contentView.findViewById(R.id.render_message_header_ico_view);
      mHeaderTextView = (TextView) contentView.findViewById(R.id.render_message_answer_header_text);
      mSubjectLineView = contentView.findViewById(R.id.render_message_answer_subject_line);
      mSubjectTextView = (TextView) contentView.findViewById(R.id.render_message_answer_subject_text);
      mSubjectCommentTextView = (TextView) contentView.findViewById(R.id.render_message_answer_subject_comment_text);

      // Calls the abstract getHeaderIconRes during construction, before the subclass's own fields
      // are initialized, so overrides must return a constant and not read instance state.
      mHeaderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), getHeaderIconRes()));
    }

    /**
     * Default header is the whole message text with a colon added, for example "answered" becomes
     * "answered:".
     */
    protected String getHeaderText() {
      return mMessage.getText() + ":";
    }

    @Override
    public void decorate(final MessageClass message) {
      super.decorate(message);
      mHeaderTextView.setText(getHeaderText());
      mSubjectTextView.setText(getSubjectText());

      // The subject text and its divider line are shown or hidden together, so an empty subject
      // leaves no stray line.
      final String subjectText = getSubjectText();
      if (TextUtils.isEmpty(subjectText)) {
        mSubjectTextView.setVisibility(View.GONE);
        mSubjectLineView.setVisibility(View.GONE);
      } else {
        mSubjectTextView.setText(subjectText);
        mSubjectTextView.setVisibility(View.VISIBLE);
        mSubjectLineView.setVisibility(View.VISIBLE);
      }

      final String subjectCommentText = getSubjectCommentText();
      if (TextUtils.isEmpty(subjectCommentText)) {
        mSubjectCommentTextView.setVisibility(View.GONE);
      } else {
        mSubjectCommentTextView.setText(subjectCommentText);
        mSubjectCommentTextView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Tints the icon with SRC_IN so the icon's shape stays and its colour becomes the text colour,
     * matching the other views in the bubble.
     */
    @Override
    protected void decorateIncoming() {
      super.decorateIncoming();
      mHeaderIcon.setColorFilter(mIncomingTextColor, PorterDuff.Mode.SRC_IN);
      mSubjectLineView.setBackgroundColor(mIncomingTextColor);
      mHeaderTextView.setTextColor(mIncomingTextColor);
      mSubjectTextView.setTextColor(mIncomingTextColor);
      mSubjectCommentTextView.setTextColor(mIncomingTextColor);
    }

    @Override
    protected void decorateOutgoing() {
      super.decorateOutgoing();
      mHeaderIcon.setColorFilter(mOutgoingTextColor, PorterDuff.Mode.SRC_IN);
      mSubjectLineView.setBackgroundColor(mOutgoingTextColor);
      mHeaderTextView.setTextColor(mOutgoingTextColor);
      mSubjectTextView.setTextColor(mOutgoingTextColor);
      mSubjectCommentTextView.setTextColor(mOutgoingTextColor);
    }

    protected abstract int getHeaderIconRes();
    protected abstract String getSubjectText();
    protected abstract String getSubjectCommentText();

  }

  /**
   * Base holder for every message row: it adds the type-specific content view into the shared
   * container and handles the bubble background, direction, padding, main text and time.
   */
  abstract static class MessageHolder<T extends Message> extends GenericArrayAdapter.BaseViewHolder {

    /**
     * Time-of-day pattern for android.text.format.DateFormat, giving text such as 9:05.
     */
    private static final String DATE_TIME_FORMAT = "k:mm";

    /**
     * The message from the latest decorate call; click handlers read it when a click happens.
     */
    protected T mMessage;

    protected final LinearLayout mRootView;

    protected final ViewGroup mContainerView;

    /**
     * May be null when the content layout has no main text view; the base methods check for that,
     * while subclasses that use it directly rely on their layout having one.
     */
    protected final TextView mMainTextView;

    protected final TextView mTimeView;

    protected OnMessagesClickListener mClickListener;

    protected final View mContentView;

    protected final int mOutgoingTextColor;

    protected final int mIncomingTextColor;

    protected final int mOutgoingBackgroundColor;

    protected final int mIncomingBackgroundColor;

    protected final int mLargePadding;

    protected final int mSmallPadding;

    protected final int mMinWidth;

    /**
     * itemView must be a LinearLayout holding render_message_container and the time view, because
     * of the cast and lookups below.
     */
    public MessageHolder(final View itemView, final View contentView) {
      super(itemView);
      mRootView = (LinearLayout) itemView;
      mContainerView = (ViewGroup) itemView.findViewById(R.id.render_message_container);
      mMainTextView = (TextView) contentView.findViewById(R.id.render_message_main_text_view);
      mTimeView = (TextView) itemView.findViewById(R.id.render_message_time_view);

      mContentView = contentView;

      mOutgoingTextColor = ContextCompat.getColor(itemView.getContext(), R.color.textBrightPrimaryColor);
      mIncomingTextColor = ContextCompat.getColor(itemView.getContext(), R.color.textDarkPrimaryColor);

      mOutgoingBackgroundColor = ContextCompat.getColor(itemView.getContext(), R.color.primaryWeak);
      mIncomingBackgroundColor = ContextCompat.getColor(itemView.getContext(), R.color.primaryInverse);

      // The dp values become pixels through display density: at density 2.0, 30, 22 and 124 dp
      // give 60, 44 and 248 px.
      mLargePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, itemView.getContext().getResources().getDisplayMetrics());
      mSmallPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, itemView.getContext().getResources().getDisplayMetrics());
      mMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124, itemView.getContext().getResources().getDisplayMetrics());
      mContentView.setMinimumWidth(mMinWidth);

      // The content view enters the container once, here, and stays for the holder's life;
      // rebinding only changes its style and contents.
      mContainerView.addView(mContentView);
    }

    public void setOnMessagesClickListener(@Nullable final OnMessagesClickListener clickListener) {
      mClickListener = clickListener;
    }

    /**
     * Direction styling runs first, then the main text and time, so subclasses that call super
     * first can then override the text, colours or visibility.
     */
    public void decorate(final T message) {
      mMessage = message;

      if (message.isIncoming()) {
        decorateIncoming();
      } else {
        decorateOutgoing();
      }

      if (mMainTextView != null) {
        // Empty or null text hides the main text view, so media-only messages show no blank line.
        mMainTextView.setVisibility(TextUtils.isEmpty(message.getText()) ? View.GONE : View.VISIBLE);
        mMainTextView.setText(message.getText());
      }

      mTimeView.setText(getTimeText(message.getCreatedTimestamp()));
    }

    /**
     * Incoming bubbles use background side 0, the dark text colour, large start padding and small
     * end padding, with the row aligned to the start; the time view gets half the small padding
     * (11 dp) on its start side.
     */
    protected void decorateIncoming() {
      final BubbleDrawable drawable = new BubbleDrawable(mIncomingBackgroundColor);
      drawable.setSide(0);
      mContentView.setBackground(drawable);
      if (mMainTextView != null) {
        mMainTextView.setTextColor(mIncomingTextColor);
      }
      mContentView.setPadding(mLargePadding, mContentView.getPaddingTop(), mSmallPadding, mContentView.getPaddingBottom());
      mTimeView.setPadding(mSmallPadding / 2, mTimeView.getPaddingTop(), 0, mTimeView.getPaddingBottom());
      mRootView.setGravity(Gravity.START);
    }

    /**
     * Outgoing bubbles mirror the incoming style: side 1, the bright text colour, padding swapped
     * and the row aligned to the end.
     */
    protected void decorateOutgoing() {
      final BubbleDrawable drawable = new BubbleDrawable(mOutgoingBackgroundColor);
      drawable.setSide(1);
      mContentView.setBackground(drawable);
      if (mMainTextView != null) {
        mMainTextView.setTextColor(mOutgoingTextColor);
      }
      mContentView.setPadding(mSmallPadding, mContentView.getPaddingTop(), mLargePadding, mContentView.getPaddingBottom());
      mTimeView.setPadding(0, mTimeView.getPaddingTop(), mSmallPadding / 2, mTimeView.getPaddingBottom());
      mRootView.setGravity(Gravity.END);
    }

    /**
     * Takes a timestamp in seconds, for example 1500000000 becomes 1500000000000 ms, and formats
     * it as a day label plus a time of day.
     */
    protected String getTimeText(final long timeInSeconds) {
      long timeInMillis = timeInSeconds * 1000;
      final String date;
      // Today's messages get the localized "today" string; older ones get a relative
      // day-granularity span computed against the current clock.
      if (DateUtils.isToday(timeInMillis)) {
        date = QuestionsApplication.getInstance().getString(R.string.today);
      } else {
        date = DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
      }

      // The application-wide string pattern combines the day label and the k:mm time, formatted
      // with the default locale.
      return String.format(Locale.getDefault(), QuestionsApplication.getInstance().getString(R.string.message_time_pattern), date, DateFormat.format(DATE_TIME_FORMAT, timeInMillis));
    }

  }

}
