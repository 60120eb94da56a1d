/*
 * Tests the patient list and the add-patient form against the test backend, each test under a
 * brand-new user logged in before it. addPatients seeds rows straight into the backend's patients
 * array, and patients reads them back, both keyed by the userId set before each test. Form input
 * goes through fill. idCard builds valid ID numbers from a birth date plus the matching check
 * character. The limit of eight patients is enforced both by the list screen and by the server.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestViews.started;
import static com.brivoto.tcky.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.server.AccountApi;
import com.brivoto.tcky.server.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * P1 my patients, P2 adding a patient (ID card, phone and guardian rules). Each test logs in a new
 * user of its own, who has no patients yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {

    /**
     * An adult birth year, so this number never falls under the guardian rules.
     */
    private static final String ADULT = idCard(LocalDate.of(1990, 1, 15));

    /**
     * Set before every test; patients and addPatients use it to select and tag this user's rows.
     */
    private int userId;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void logInNewUser() throws Exception {
        String token = TestBackend.newUser();
        // Read as an int because the seeded rows are compared with getAsInt.
        userId = AccountApi.userOf(token).get("userId").getAsInt();
        TestBackend.logIn(token);
    }

    @Test
    public void myPatientsAreCountedAndDeletedBySwipe() {
        addPatients(2);
        MyPatientListActivity list = Robolectric.buildActivity(MyPatientListActivity.class).setup().get();
        TextView count = list.findViewById(R.id.my_patient_txt);
        // The count text says 2 added and 6 more allowed, so the limit is eight.
        TestBackend.await(() -> "已添加2人，还可以添加6人".contentEquals(count.getText()));
        ((View) ConsultTest.find(list, "删除").getParent()).performClick();
        // The swipe delete goes to the server, and the count follows once the list reloads.
        TestBackend.await(() -> "已添加1人，还可以添加7人".contentEquals(count.getText()));
        assertEquals(1, patients().size());
    }

    @Test
    public void theNinthPatientIsRefused() {
        addPatients(8);
        MyPatientListActivity list = Robolectric.buildActivity(MyPatientListActivity.class).setup().get();
        TextView count = list.findViewById(R.id.my_patient_txt);
        TestBackend.await(() -> "已添加8人，还可以添加0人".contentEquals(count.getText()));
        // At eight, the add button only toasts the limit and starts nothing.
        tap(list.findViewById(R.id.my_patient_btn_add_submit));
        assertEquals("添加问诊人已达上限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Opening the form directly bypasses the list's check, so the save reaches the server,
        // which answers with its own limit message.
        AddPatientActivity form = form("王五", ADULT, "13912345678"); // the server refuses too
        tap(form.findViewById(R.id.add_patient_save));
        TestBackend.await(() -> "最多添加8位问诊人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, patients().size());
    }

    @Test
    public void addedPatientIsSavedAndTheListOpens() {
        // With skipOrder 1, a successful save opens the patient list, which is checked below.
        AddPatientActivity form = Robolectric.buildActivity(AddPatientActivity.class, new Intent().putExtra("skipOrder", "1")).setup().get();
        fill(form, "李四", ADULT, "13912345678");
        // Sex is filled in from the ID number as soon as it is typed; ADULT's seventeenth digit,
        // 1, is odd, giving 男.
        assertEquals("男", ((TextView) form.findViewById(R.id.add_patient_sex)).getText().toString());
        tap(form.findViewById(R.id.add_patient_save));
        // Saving is a server request, and the form finishes when it succeeds.
        TestBackend.await(form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        started(MyPatientListActivity.class);
        assertEquals("李四", patients().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void wrongIdCardOrPhoneShowsAnError() {
        // The last character is swapped, 1 for 2 and anything else for 1, so it always differs
        // from the check character and only the ID number is wrong.
        AddPatientActivity form = form("李四", ADULT.substring(0, 17) + (ADULT.charAt(17) == '1' ? '2' : '1'), "13912345678");
        tap(form.findViewById(R.id.add_patient_save));
        assertEquals("信息填写有误！", ShadowToast.getTextOfLatestToast());
        // Clearing the first toast keeps the next assertion from passing on it.
        ShadowToast.reset();
        // A ten-digit phone, one digit short, with the ID number now valid.
        fill(form, "李四", ADULT, "1391234567");
        tap(form.findViewById(R.id.add_patient_save));
        assertEquals("信息填写有误！", ShadowToast.getTextOfLatestToast());
        // Neither bad form reaches the server.
        assertEquals(0, patients().size());
    }

    @Test
    public void guardianBlockShowsUnderSixAndIsRequiredUnderThree() {
        // About four years and two months old: under six, so the guardian block shows, but over
        // three, so it may stay empty.
        String fourYearsOld = idCard(LocalDate.now().minusYears(4).minusMonths(2));
        AddPatientActivity form = form("张小明", fourYearsOld, "13912345678");
        View guardian = form.findViewById(R.id.add_patient_guardian_ll);
        assertEquals(View.VISIBLE, guardian.getVisibility());
        EditText idCard = form.findViewById(R.id.add_patient_id_card);
        idCard.setText(ADULT);
        // The block follows every change of ID number, and an adult's number hides it again.
        assertEquals(View.GONE, guardian.getVisibility());
        idCard.setText(fourYearsOld);
        tap(form.findViewById(R.id.add_patient_save));
        TestBackend.await(form::isFinishing);

        // About one year and two months old, so under three: saving fails until both guardian
        // fields are filled.
        form = form("张小红", idCard(LocalDate.now().minusYears(1).minusMonths(2)), "13912345678");
        tap(form.findViewById(R.id.add_patient_save));
        assertEquals("信息填写有误！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_patient_guardian_name)).setText("张三");
        ((EditText) form.findViewById(R.id.add_patient_guardian_id_card)).setText(ADULT);
        tap(form.findViewById(R.id.add_patient_save));
        TestBackend.await(form::isFinishing);
        // Index 1, because the four-year-old saved earlier is this user's first patient.
        assertEquals("张三", patients().get(1).getAsJsonObject().get("guardianName").getAsString());
    }

    @Test
    public void aChildTurningThreeTomorrowStillNeedsAGuardian() {
        // Born three years ago less one day, so still a day short of three.
        AddPatientActivity form = form("张小华", idCard(LocalDate.now().minusYears(3).plusDays(1)), "13912345678");
        // The age label counts whole years and months: two years eleven months.
        assertEquals("2岁11个月", ((TextView) form.findViewById(R.id.add_patient_age)).getText().toString());
        tap(form.findViewById(R.id.add_patient_save));
        assertEquals("信息填写有误！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a fresh form with no extras and fills it.
     */
    private static AddPatientActivity form(String name, String idCard, String phone) {
        AddPatientActivity form = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        fill(form, name, idCard, phone);
        return form;
    }

    private static void fill(AddPatientActivity form, String name, String idCard, String phone) {
        ((EditText) form.findViewById(R.id.add_patient_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_patient_id_card)).setText(idCard);
        ((EditText) form.findViewById(R.id.add_patient_phone)).setText(phone);
    }

    /** This user's patients on the server. */
    private JsonArray patients() {
        // Narrows the shared patients array of all users to this user's rows.
        return BackendServer.filter(BackendServer.seed("patients").getAsJsonArray("patients"),
                patient -> patient.get("userId").getAsInt() == userId);
    }

    /** Gives this user count patients on the server. */
    private void addPatients(int count) {
        JsonArray all = BackendServer.seed("patients").getAsJsonArray("patients");
        for (int i = 0; i < count; i++) {
            JsonObject patient = new JsonObject();
            // The whole array is shared by all users, so ids are picked over all of it.
            patient.addProperty("consulerId", BackendServer.nextId(all, "consulerId"));
            patient.addProperty("userId", userId);
            patient.addProperty("name", "问诊人" + i);
            // Birth years from 1980 up, all adults, so no guardian is needed; only the first
            // seeded patient is the default.
            patient.addProperty("idcardNo", idCard(LocalDate.of(1980 + i, 3, 1)));
            patient.addProperty("phone", "13900000000");
            patient.addProperty("isDefault", i == 0);
            all.add(patient);
        }
    }

    /** A valid 18-digit ID card number (Beijing, a man) of someone born on birth. */
    private static String idCard(LocalDate birth) {
        // BASIC_ISO_DATE writes the birth date as eight digits, yyyyMMdd, between the six-digit
        // prefix and the three-digit sequence, 17 digits in all.
        String first17 = "110105" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "011";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the 17 digits, each digit being its char minus '0'.
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        // The sum modulo 11 indexes the check-character string: remainder 0 gives 1, remainder 2
        // gives X.
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
