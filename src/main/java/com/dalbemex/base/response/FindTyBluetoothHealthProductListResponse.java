package com.dalbemex.base.response;

import com.dalbemex.base.model.BluetoothEquipmentEntity;

import java.util.List;

/**
 * The answer to findTyHealthProductList when it is read as a list of bluetooth health devices.
 */
public class FindTyBluetoothHealthProductListResponse extends BaseResponse {

    private BluetoothProductListContent content;

    public BluetoothProductListContent getContent() {
        return content;
    }

    public void setContent(BluetoothProductListContent content) {
        this.content = content;
    }

    /**
     * One page of devices.
     */
    public static class BluetoothProductListContent {

        private List<BluetoothEquipmentEntity> dataList;

        public List<BluetoothEquipmentEntity> getDataList() {
            return dataList;
        }

        public void setDataList(List<BluetoothEquipmentEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
