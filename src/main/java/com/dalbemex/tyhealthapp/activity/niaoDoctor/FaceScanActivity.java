package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;

/**
 * Finds the care-home member by a picture of the face, taken as GatherHeadImgActivity takes it,
 * and goes on to the urine test picture for that member; a face nobody registered is refused.
 */
public class FaceScanActivity extends GatherHeadImgActivity {

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.face_scan));
    }

    @Override
    protected void faceUploaded(String imgKey) {
        HttpRequest.findByImg(imgKey, R.id.req_code_second, this, this);
    }

    @Override
    protected void faceDone(String result) {
        String partyId = JSON.parseObject(result).getJSONObject("content").getString("partyId");
        startActivity(new Intent(this, RectCameraActivity.class).putExtra("partyId", partyId));
        finish();
    }
}
