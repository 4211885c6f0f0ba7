/*
 * Shows the chosen suggested people in a list inside a dialog with the UIAlertViewStyle theme. It
 * reports back through onClickSureBtn only when the confirm button is pressed.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddMultFriendsAdapter;

import java.util.List;

/**
 * Asks before the suggested people that were ticked are applied to as friends: lists them and
 * offers to confirm or to cancel.
 */
public class AddMultFriendsDialog extends Dialog implements View.OnClickListener {

    private final List<TableSuggestPeople> selectedList;
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClickSureBtn();
    }

    /**
     * The list is held as given and handed to the adapter in onCreate; this class does not copy
     * it.
     */
    public AddMultFriendsDialog(Context context, List<TableSuggestPeople> selectedList, OnClickListener listener) {
        super(context, R.style.UIAlertViewStyle);
        this.selectedList = selectedList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_mult_friends);
        ListView lvPersons = (ListView) findViewById(R.id.lvPersons);
        lvPersons.setAdapter(new AddMultFriendsAdapter(getContext(), selectedList));
        ((Button) findViewById(R.id.btnConfirm)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first. Only confirm then calls onClickSureBtn, and with a
        // null listener confirm just closes the dialog.
        dismiss();
        if (v.getId() == R.id.btnConfirm && listener != null) {
            listener.onClickSureBtn();
        }
    }
}
