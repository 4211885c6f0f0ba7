package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

import com.dalbemex.base.model.BluetoothEquipmentEntity;

import java.util.List;

/**
 * The user's bound devices, shown as AllEquipmentAdapter shows devices.
 */
public class MyEquipmentsAdapter extends AllEquipmentAdapter {

    public MyEquipmentsAdapter(Context context) {
        super(context);
    }

    public void refresh(List<BluetoothEquipmentEntity> list) {
        refresh(list, false);
    }
}
