package com.dalbemex.base.model;

import java.util.List;

/**
 * A page of the love-coin records of the user.
 */
public class LoveCashUseRecord {
    private List<LoveCashUseRecord.Record> dataList;
    private int total;

    public List<LoveCashUseRecord.Record> getDataList() {
        return dataList;
    }

    public void setDataList(List<LoveCashUseRecord.Record> dataList) {
        this.dataList = dataList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One love-coin use: what it was for, how much, whether it came in (DEPOSIT) or was spent
     * (WITHDRAWAL), and when.
     */
    public static class Record {
        private String productName;
        private double amount;
        private String type;
        private long time;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
