/*
 * Holds a list of contacts and a total count; the total is stored as given and is not derived from
 * the list's size.
 */
package com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger;

import com.quabemex.android.sdk.controller.actions.implementation.commands.data.BaseActionData;
import com.quabemex.android.sdk.dao.messages.Contact;

import java.util.List;

public class ContactsData extends BaseActionData
{
  private List<Contact> mContacts;
  private int mTotal;

  public ContactsData(List<Contact> contacts, int total)
  {
    // The list reference is kept without a copy.
    mContacts = contacts;
    mTotal = total;
  }

  public List<Contact> getContacts()
  {
    return mContacts;
  }

  public int getTotal()
  {
    return mTotal;
  }
}
