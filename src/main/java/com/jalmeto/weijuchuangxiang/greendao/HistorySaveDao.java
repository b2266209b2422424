package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.List;

public class HistorySaveDao {
    public static void insertHistory(History history) {
        // Any row with the same text is removed first, so a repeated search is stored once, as a
        // newly inserted row.
        List<History> histories = MyApplication.getDaoInstant().getHistoryDao().queryBuilder()
                .where(HistoryDao.Properties.Text.eq(history.getText()))//.where (条件, 其他条件)
                .build().list();
        for (int i = 0; i < histories.size(); i++) {
            MyApplication.getDaoInstant().getHistoryDao().delete(histories.get(i));
        }
        MyApplication.getDaoInstant().getHistoryDao().insertOrReplace(history);
    }

    public static void deleteHistory() {
        MyApplication.getDaoInstant().getHistoryDao().deleteAll();
    }

    public static List<History> queryHistory() {
        // Returned in query order, without the reversal CountrySaveDao applies.
        return MyApplication.getDaoInstant().getHistoryDao().queryBuilder()
                .build().list();
    }
}
