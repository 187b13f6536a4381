// Stand-in for CityPickerView (com.lljjcoder), which no registry serves: the user types the
// province, city and district instead of scrolling wheels over a bundled city list.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The config is ignored here, so any settings made through its builder have no effect on the
     * dialog.
     */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText province = field(form, "省");
        EditText city = field(form, "市");
        EditText district = field(form, "区/县");
        new AlertDialog.Builder(context)
                .setView(form)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Fields are not checked: a blank field still yields a bean with an empty
                    // name, which a wheel picker over a fixed list could not produce.
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(province.getText().toString()),
                                new CityBean(city.getText().toString()), new DistrictBean(district.getText().toString()));
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private EditText field(LinearLayout form, String hint) {
        EditText text = new EditText(context);
        text.setHint(hint);
        form.addView(text);
        return text;
    }
}
