/*
 * Form for adding a patient. While the ID card number is typed, it is validated and sex and age
 * are filled in from it, and the guardian section appears when the age is under 6. Saving checks
 * the name, ID card and phone, and below age 3 also the guardian name and ID card. It then posts
 * the form as JSON to SAVE_SONSULER. On success it posts a refresh_person event, opens the patient
 * list if the skipOrder extra was "1", and closes.
 */
package com.brivoto.tcky.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.config.UrlConfig;
import com.lib.event.RefreshDataEvent;
import com.lib.net.HttpParam;
import com.lib.net.HttpTask;
import com.lib.net.callback.SimpleCallback;
import com.lib.net.error.Error;
import com.lib.utils.CommonUtil;
import com.lib.utils.IDCardInfoExtractor;
import com.lib.utils.IDCardValidator;
import com.lib.utils.Logger;
import com.lib.utils.PhoneNumUtil;
import com.lib.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddPatientActivity extends BaseActivity {

    @BindView(R.id.add_patient_name)
    EditText addPatientName;
    @BindView(R.id.add_patient_id_card)
    EditText addPatientIdCard;
    @BindView(R.id.add_patient_set_default)
    Switch addPatientSetDefault;
    @BindView(R.id.add_patient_guardian_name)
    EditText addPatientGuardianName;
    @BindView(R.id.add_patient_guardian_id_card)
    EditText addPatientGuardianIdCard;
    @BindView(R.id.add_patient_age)
    TextView addPatientAge;
    @BindView(R.id.add_patient_save)
    QMUIRoundButton addPatientSave;
    @BindView(R.id.add_patient_sex)
    TextView addPatientSex;
    @BindView(R.id.add_patient_guardian_ll)
    LinearLayout addPatientGuardianLl;
    /**
     * Whole years set only by dealAge; stays 0 until a valid card with a past birth date is typed
     * and otherwise keeps its last value.
     */
    private int age;

    private HttpParam httpParam;

    /**
     * Trimmed text of the ID card field, refreshed on every edit and sent as idcardNo. It is null
     * before the first edit.
     */
    private String idCard;

    private IDCardValidator idCardValidator = new IDCardValidator();
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.add_patient_phone)
    EditText addPatientPhone;

    /**
     * 1 while the default switch is on, else 0; sent as isDefault.
     */
    private int isDefault = 0;

    /**
     * Only "1" opens the patient list after saving. Bundle.getString gives null when extras exist
     * without skipOrder, hence the null check at save time.
     */
    private String mSkipType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        // bind runs after setContentView so the @BindView fields resolve, and before initView uses
        // them.
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        topbar.setTitle("添加问诊人");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSkipType = extras.getString("skipOrder");
        }

        addPatientIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Logger.i("选择onTextChanged");
                IDCardInfoExtractor idCardInfoExtractor;
                idCard = charSequence.toString().trim();
                // No valid card is shorter than 15 characters, so the guardian section is hidden
                // and the rest is skipped; sex and age keep their current text.
                if (idCard.length() < 15) {
                    addPatientGuardianLl.setVisibility(View.GONE);
                    return;
                }
                // An 18-character card is read directly. A 15-character one must also pass
                // is15IdCard and goes through convertIdCarBy15bit before extraction. Only these
                // two lengths reach dealAge, whose fixed offsets 6 to 13 need at least 14
                // characters.
                if (idCardValidator.isIdCard(idCard)) {
                    if (idCard.length() == 18) {
                        idCardInfoExtractor = new IDCardInfoExtractor(idCard);
                        addPatientSex.setText(idCardInfoExtractor.getGender());
                        String ageStr = dealAge(idCard);
                        addPatientAge.setText(ageStr);
                    } else if (idCard.length() == 15) {
                        if (idCardValidator.is15IdCard(idCard)) {
                            String convertedIdCard = idCardValidator.convertIdCarBy15bit(idCard);
                            idCardInfoExtractor = new IDCardInfoExtractor(convertedIdCard);
                            addPatientSex.setText(idCardInfoExtractor.getGender());
                            String ageStr = dealAge(convertedIdCard);
                            addPatientAge.setText(ageStr);
                        }
                    }
                    // Uses age as just set by dealAge: a child of 5 sees the guardian section, one
                    // of 6 does not. Save requires guardian data only below 3.
                    if (age < 6) {
                        addPatientGuardianLl.setVisibility(View.VISIBLE);
                    } else {
                        addPatientGuardianLl.setVisibility(View.GONE);
                    }
                } else {
                    // An invalid card clears the sex and age text but leaves the age field at its
                    // last value.
                    addPatientSex.setText("");
                    addPatientAge.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.i("选择afterTextChanged");


            }
        });

        addPatientSetDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });


    }

    /**
     * Reads yyyyMMdd at offsets 6 to 13 and returns display text. Example: born 2020-05-20, today
     * 2022-03-10 gives months 2-4 = -2 → 10 and years 1, then days -10 → 31-20+10 = 21 and months
     * 9, so "1岁9个月"; age is set to 1.
     */
    public String dealAge(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            // Offsets 6 to 13 hold the birth date as yyyyMMdd; they are joined as yyyy/MM/dd for
            // the Date(String) constructor.
            String subYear = idCard.substring(6, 10);//获取年份
            String subMonth = idCard.substring(10, 12);//获取月份
            String subDate = idCard.substring(12, 14);//获取日
            Date date = new Date(subYear + "/" + subMonth + "/" + subDate);
            Calendar cal = Calendar.getInstance();//获取当前时间
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            // A birth date not before now skips the arithmetic, leaves age unchanged and ends at
            // return null.
            if (date.before(cal.getTime())) {
                int yearNow = cal.get(Calendar.YEAR);
                // Calendar months run 0 to 11, but only their difference is used, so the offset
                // cancels out.
                int monthNow = cal.get(Calendar.MONTH);
                int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

                int yearBirth = birth.get(Calendar.YEAR);
                int monthBirth = birth.get(Calendar.MONTH);
                int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);

                int yearMinus = yearNow - yearBirth;
                int monthMinus = monthNow - monthBirth;
                int dayMinus = dayOfMonthNow - dayOfMonthBirth;
                // A birthday still ahead this year, in a later month or later in this month,
                // takes a year off.
                if (monthMinus < 0 || (monthMinus == 0 && dayMinus < 0)) {
                    monthMinus = 12 + monthNow - monthBirth;
                    yearMinus--;
                }
                // getMaximum(DATE) is 31 whatever the month, so the borrowed month always counts
                // as 31 days. For example, born on the 25th and today the 5th gives 31 - 25 + 5 =
                // 11 days.
                if (dayMinus < 0) {
                    dayMinus = birth.getMaximum(Calendar.DATE) - dayOfMonthBirth + dayOfMonthNow;
                    monthMinus--;
                }
                // age is set for every past birth date, including ages under one year, where it is
                // 0.
                age = yearMinus;

                // From 3 years only whole years show. At 1 or 2 years the months are added when
                // non-zero. Under 1 year, months show, or days when no full month has passed.
                if (yearMinus >= 3) {
                    return yearMinus + "岁";
                } else if (yearMinus >= 1 && yearMinus < 3 && monthMinus > 0) {
                    return yearMinus + "岁" + monthMinus + "个月";
                } else if (yearMinus == 0 && monthMinus > 0) {
                    return monthMinus + "月";
                } else if (yearMinus == 0 && monthMinus == 0 && dayMinus > 0) {
                    return dayMinus + "天";
                }

            }
        } else {
            return "";
        }
        // Reached by a future birth date or by an exact boundary with no branch, such as 1 year 0
        // months or 0 days old. setText then shows empty text.
        return null;
    }

    @OnClick({R.id.add_patient_save, R.id.add_patient_guardian_ll})
    public void onViewClicked(View view) {
        // Clicks on the guardian section also arrive here but have no case, so they do nothing.
        switch (view.getId()) {
            case R.id.add_patient_save:
                // The age cutoff of 3 decides both which fields are checked here and which
                // parameters savePatient sends.
                if (age >= 3) {
                    if (TextUtils.isEmpty(addPatientName.getText().toString()) || !idCardValidator.isIdCard(idCard) || !PhoneNumUtil.isPhoneNumber(addPatientPhone.getText().toString())) {
                        ToastUtils.showToast("信息填写有误！");
                    } else {
                        savePatient(age);
                    }
                } else {
                    // Below 3 the guardian card is read straight from its field, while the
                    // patient's card comes from the idCard field kept by the text watcher.
                    if (TextUtils.isEmpty(addPatientName.getText().toString()) || !idCardValidator.isIdCard(idCard) || !PhoneNumUtil.isPhoneNumber(addPatientPhone.getText().toString()) || TextUtils.isEmpty(addPatientGuardianName.getText().toString()) || !idCardValidator.isIdCard(addPatientGuardianIdCard.getText().toString())) {
                        ToastUtils.showToast("信息填写有误！");
                    } else {
                        savePatient(age);
                    }
                }
                break;
        }
    }

    public void savePatient(int age) {
        // At 3 or more the guardian fields are left out of the JSON body even if the user filled
        // them in.
        if (age >= 3) {
            httpParam = new HttpParam(UrlConfig.SAVE_SONSULER)
                    .param("idcardNo", idCard)
                    .param("isDefault", isDefault)
                    .param("name", addPatientName.getText().toString())
                    .param("phone", addPatientPhone.getText().toString())
                    .json(true)
                    .post();
        } else {
            httpParam = new HttpParam(UrlConfig.SAVE_SONSULER)
                    .param("guardianIdcardNo", addPatientGuardianIdCard.getText().toString())
                    .param("guardianName", addPatientGuardianName.getText().toString())
                    .param("idcardNo", idCard)
                    .param("isDefault", isDefault)
                    .param("name", addPatientName.getText().toString())
                    .param("phone", addPatientPhone.getText().toString())
                    .json(true)
                    .post();
        }
        HttpTask.with(this).param(httpParam).netHandle(this).request(new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result, Map<String, String> headers) {
                super.onSuccess(result, headers);
                // Other screens subscribed to EventBus get refresh_person before this activity
                // finishes.
                EventBus.getDefault().post(new RefreshDataEvent("refresh_person"));
                ToastUtils.showToast("添加成功");
                // The list is started before finish, so it opens in place of this form.
                if (mSkipType != null && mSkipType.equals("1")) {
                    CommonUtil.startActivity(AddPatientActivity.this, MyPatientListActivity.class);
                }

                finish();

            }

            @Override
            public void onError(Error error, Map<String, String> headers) {
                super.onError(error, headers);
                // The failure toast appends the library's error message to the fixed prefix.
                ToastUtils.showToast("添加失败:" + error.getMessage());
            }
        });
    }
}
