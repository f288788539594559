/*
 * Asks the user for a place name and, on confirm, hands it back together with the device's GPS
 * coordinates as a LocationsBean under "EXTRA_DATA" with RESULT_OK. The back button closes the
 * screen without setting a result.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.LocationBean;
import com.brideria.shortvideo.bean.LocationsBean;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.BaseLocationUtils;

import es.dmoral.toasty.Toasty;

/**
 * 所在地：输入地点，连同设备坐标以 "EXTRA_DATA" 返回 LocationsBean
 */
public class PlaceSelectedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_selected);
        EditText etPlace = findViewById(R.id.et_place);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place = etPlace.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty: an error
                // toast shows and no result is set.
                if (TextUtils.isEmpty(place)) {
                    Toasty.error(PlaceSelectedActivity.this, "请输入所在地").show();
                    return;
                }
                LocationBean gps = BaseLocationUtils.getInstance().getLocationByGps(PlaceSelectedActivity.this);
                LocationsBean bean = new LocationsBean(toDouble(gps.getLatitude()), toDouble(gps.getLongitude()), "", place);
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA", bean));
                finish();
            }
        });
    }

    /**
     * 网络定位无结果时坐标为 ""，按 0 处理
     */
    private double toDouble(String s) {
        // Example: "31.2" gives 31.2 and "" gives 0; text that is not a number makes parseDouble
        // throw NumberFormatException.
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    @Override
    protected void onBackKeyDown() {

    }
}
