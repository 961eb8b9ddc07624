/*
 * Describes the request that deletes an announce: it reuses the edit-form body of id and password
 * and posts it to announce/delete.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.announces;

public class DeleteAnnounceMethod extends GetEditFormMethod
{
    public DeleteAnnounceMethod(String id, String password)
    {
        super(id, password);
    }

    @Override
    public String getMethod()
    {
        return "announce/delete";
    }

    @Override
    public HttpMethod getType()
    {
        return HttpMethod.POST;
    }
}
