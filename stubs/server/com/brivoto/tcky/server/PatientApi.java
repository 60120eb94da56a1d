package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * The user's patients (问诊人), at most MAX per user: list, add, delete. Sex and age are read off
 * the ID card number. Seed: "patients" with "patients" ({consulerId, userId, name, idcardNo,
 * phone, isDefault, guardianName, guardianIdcardNo}).
 */
public class PatientApi implements Api {

    static final int MAX = 8;

    @Override
    public void register() {
        BackendServer.route(UrlConfig.USER_CONSULER, call -> {
            JsonArray list = new JsonArray();
            for (JsonElement patient : call.mine(patients())) {
                list.add(view(patient.getAsJsonObject()));
            }
            return list;
        });
        BackendServer.route(UrlConfig.SAVE_SONSULER, this::save);
        BackendServer.route(UrlConfig.DELETE_PATIENT, call -> {
            patients().remove(patient(call, call.rest()));
            return null;
        });
    }

    /** The logged-in user's patient consulerId. */
    static JsonObject patient(Call call, String consulerId) {
        return call.mine(patients(), "consulerId", consulerId, "问诊人不存在");
    }

    private Object save(Call call) {
        JsonArray mine = call.mine(patients());
        Call.check(mine.size() < MAX, "最多添加" + MAX + "位问诊人");
        String idcardNo = call.need("idcardNo").toUpperCase();
        LocalDate birth = birth(idcardNo);
        Call.check(call.need("phone").matches("1\\d{10}"), "手机号格式不正确");
        Call.check(BackendServer.find(mine, "idcardNo", idcardNo) == null, "该问诊人已添加");
        JsonObject patient = new JsonObject();
        patient.addProperty("consulerId", BackendServer.nextId(patients(), "consulerId"));
        patient.add("userId", call.user().get("userId"));
        patient.addProperty("name", call.need("name"));
        patient.addProperty("idcardNo", idcardNo);
        patient.addProperty("phone", call.string("phone"));
        patient.addProperty("isDefault", call.integer("isDefault", 0) == 1);
        // the app's age: this year less the birth year
        if (LocalDate.now().getYear() - birth.getYear() < 3) {
            birth(call.need("guardianIdcardNo"));
            patient.addProperty("guardianName", call.need("guardianName"));
            patient.addProperty("guardianIdcardNo", call.string("guardianIdcardNo").toUpperCase());
        }
        if (patient.get("isDefault").getAsBoolean()) {
            mine.forEach(other -> other.getAsJsonObject().addProperty("isDefault", false));
        }
        patients().add(patient);
        return view(patient);
    }

    /** PatientBean: the patient with sex ("男"/"女") and age ("35岁", "8个月", "12天") from the ID card number. */
    private static JsonObject view(JsonObject patient) {
        JsonObject view = patient.deepCopy();
        String idcardNo = patient.get("idcardNo").getAsString();
        view.addProperty("sex", (idcardNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        Period age = Period.between(birth(idcardNo), LocalDate.now());
        view.addProperty("age", age.getYears() > 0 ? age.getYears() + "岁" : age.getMonths() > 0 ? age.getMonths() + "个月" : age.getDays() + "天");
        return view;
    }

    /** The birth date of an 18-digit ID card number; a 40002 reply for a malformed one. */
    private static LocalDate birth(String idcardNo) {
        try {
            Call.check(idcardNo.matches("\\d{17}[\\dXx]"), "身份证号格式不正确");
            LocalDate birth = LocalDate.parse(idcardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            Call.check(!birth.isAfter(LocalDate.now()), "身份证号格式不正确");
            return birth;
        } catch (DateTimeParseException e) {
            throw Call.fail(40002, "身份证号格式不正确");
        }
    }

    private static JsonArray patients() {
        return BackendServer.seed("patients").getAsJsonArray("patients");
    }
}
