package com.dalbemex.tyhealthapp.contact;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewAddRelationActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a phone contact from the device's address book (ContactsContract), listed by the first
 * letter of the name (pinyin initial for Chinese names) with an index bar. What the pick does
 * depends on the "rootIn" extra:
 * <ul>
 * <li>"AddFriendActivity": opens NewAddRelationActivity with the number under "mobile";</li>
 * <li>otherwise: returns result code 2 with "mobile" (the number), "fastname" (the family name,
 * the name's first character) and "lastname" (the rest of the name), and broadcasts the number as
 * "contacts_number" (extra "number") for the add-friend dialog, which starts this screen without
 * waiting for a result.</li>
 * </ul>
 */
public class ContactsActivity extends BaseActivity {

    /** Result code of a picked contact. */
    private static final int RESULT_CONTACT = 2;

    private ListView lvContacts;
    private SideBar sideBar;
    private TextView tvDialog;
    private TextView tvEmpty;
    private ContactAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_contacts;
    }

    @Override
    public void findView() {
        lvContacts = (ListView) findViewById(R.id.lvContacts);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        tvDialog = (TextView) findViewById(R.id.tvDialog);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
    }

    @Override
    public void setListener() {
        sideBar.setTextView(tvDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForLetter(s);
                if (position >= 0) {
                    lvContacts.setSelection(position);
                }
            }
        });
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(adapter.getItem(position));
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.contacts_title));
        List<Friend> contacts = readContacts();
        adapter = new ContactAdapter(contacts);
        lvContacts.setAdapter(adapter);
        tvEmpty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The address book's phone numbers, one row each, sorted by first letter; each is held as a
     * Friend with the contact's name as remarkName, its number as userLoginId and the letter as
     * firstLetter.
     */
    private List<Friend> readContacts() {
        List<Friend> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    String name = cursor.getString(0);
                    Friend contact = new Friend();
                    contact.setRemarkName(TextUtils.isEmpty(name) ? number : name.trim());
                    contact.setUserLoginId(number);
                    contact.setFirstLetter(MyUtils.getInstance().getSortLetter(contact.getRemarkName()));
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        Collections.sort(contacts, new PyComparator());
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).setShowTitle(i == 0
                    || !contacts.get(i).getFirstLetter().equals(contacts.get(i - 1).getFirstLetter()));
        }
        return contacts;
    }

    private void pick(Friend contact) {
        String mobile = contact.getUserLoginId();
        if ("AddFriendActivity".equals(getIntent().getStringExtra("rootIn"))) {
            Intent add = new Intent(this, NewAddRelationActivity.class);
            add.putExtra("mobile", mobile.replace(" ", ""));
            startActivity(add);
            finish();
            return;
        }
        Intent broadcast = new Intent("contacts_number");
        broadcast.putExtra("number", mobile);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);

        Intent data = new Intent();
        data.putExtra("mobile", mobile);
        String name = contact.getRemarkName();
        if (!TextUtils.isEmpty(name) && !name.equals(mobile)) {
            data.putExtra("fastname", name.substring(0, 1));
            data.putExtra("lastname", name.substring(1));
        }
        setResult(RESULT_CONTACT, data);
        finish();
    }

    /** The contact rows; a row that starts a letter shows the letter above it. */
    private class ContactAdapter extends BaseAdapter {
        private final List<Friend> contacts;

        ContactAdapter(List<Friend> contacts) {
            this.contacts = contacts;
        }

        /** The first row of the letter, or -1 when no name starts with it. */
        int getPositionForLetter(String letter) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getFirstLetter().equals(letter)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Friend getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(ContactsActivity.this).inflate(R.layout.item_contact, parent, false);
            }
            Friend contact = contacts.get(position);
            TextView tvLetter = (TextView) view.findViewById(R.id.tvLetter);
            tvLetter.setVisibility(contact.isShowTitle() ? View.VISIBLE : View.GONE);
            tvLetter.setText(contact.getFirstLetter());
            ((TextView) view.findViewById(R.id.tvName)).setText(contact.getRemarkName());
            ((TextView) view.findViewById(R.id.tvNumber)).setText(contact.getUserLoginId());
            return view;
        }
    }
}
