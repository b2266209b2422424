/*
 * Stores Country text entries without duplicate texts and reads them back in reversed query order.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.Collections;
import java.util.List;

public class CountrySaveDao {
    public static void insertCountry(Country country) {
        // Every existing row with the same text is deleted first, so inserting a text already
        // stored leaves one row for it rather than two.
        List<Country> countries = MyApplication.getDaoInstant().getCountryDao().queryBuilder()
                .where(CountryDao.Properties.Text.eq(country.getText()))//.where (条件, 其他条件)
                .build().list();
        for (int i = 0; i < countries.size(); i++) {
            MyApplication.getDaoInstant().getCountryDao().delete(countries.get(i));
        }
        MyApplication.getDaoInstant().getCountryDao().insertOrReplace(country);
    }

    public static void deleteCountry() {
        MyApplication.getDaoInstant().getCountryDao().deleteAll();
    }

    public static List<Country> queryCountry() {
        List<Country> list = MyApplication.getDaoInstant().getCountryDao().queryBuilder()
                .build().list();
        // The query sets no ORDER BY, so this flips whatever order the database yields.
        Collections.reverse(list);
        return list;
    }
}
