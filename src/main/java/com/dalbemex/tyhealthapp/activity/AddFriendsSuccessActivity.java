/*
 * Confirms that a friend was added, showing the name and the serialized AddFriendsResultResponse
 * passed in as the extras "name" and "content". Tapping the avatar or the detail text opens the
 * person's detail screen, or the TV detail screen when the added party is a TV user. One button
 * starts another add flow, and the other posts an addFriend event and returns to MainActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

public class AddFriendsSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDetail;
    private Button btnAddFriend;
    private Button btnReturn;
    private TextView tvName;
    private ImageView ivHead;
    /**
     * Stays null when the intent has no "content" extra; the avatar and detail navigation both
     * check for that first.
     */
    AddFriendsResultResponse content ;

    @Override
    public int setLayout() {
        return R.layout.activity_add_friends_success;
    }

    @Override
    public void findView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        btnAddFriend = (Button) findViewById(R.id.btnAddFriend);
        btnReturn = (Button) findViewById(R.id.btnReturn);
    }

    @Override
    public void setListener() {
        ivHead.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        btnAddFriend.setOnClickListener(this);

    }
    @Override
    public void underCreate() {

        setAppTitle(getString(R.string.title_add_friend));

        Intent intent = getIntent();
        String name = intent.getStringExtra("name" );
        content = (AddFriendsResultResponse) intent.getSerializableExtra("content");

        tvName.setText(name);

        if(content != null){
            // The gender flag passed to the image loader is 0 when the person's gender equals
            // SexType.MAN's value and 1 otherwise.
            BitmapUtil.displayImageWithGender(content.getContent().getLeftPersonInfo().getProfileImgUrl(), ivHead,
                    content.getContent().getLeftPersonInfo().getGender().equals(SexType.MAN.getSex()) ? 0 : 1,true);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead:
            case R.id.tvDetail:
                goPersonDetailActivity();
                break;
            case R.id.btnAddFriend:
                // Finishing here keeps this confirmation screen out of the back stack while the
                // user adds someone else.
                Intent intent = new Intent(this, NewSimpleAddFriendsActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btnReturn:
                // Event addFriend is posted before going home. CLEAR_TOP removes the activities
                // above an existing MainActivity in the task, including this one.
                EventBus.getDefault().post(new EventMsg(EventBusCode.addFriend));
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
    private void goPersonDetailActivity() {

        if(content != null){

            // The TV branch sends only the party and family ids. The person branch also sends an
            // empty HEAD_IMG.
            if(content.getContent().getLeftPersonInfo().isTvUser()){
                Intent intent = new Intent(this, EquipmentTVDetailActivity.class);
                intent.putExtra("PARTY_ID",content.getContent().getLeftPersonInfo().getPartyId());
                intent.putExtra("family_id",content.getContent().getLeftPersonInfo().getFamilyId());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, NewPersonDetailActivity.class);
                intent.putExtra("PARTY_ID", content.getContent().getLeftPersonInfo().getPartyId());
                intent.putExtra("HEAD_IMG", "");
                intent.putExtra("family_id", content.getContent().getLeftPersonInfo().getFamilyId());
                startActivity(intent);
            }

        }
    }
}
