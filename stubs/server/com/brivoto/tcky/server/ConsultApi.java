package com.brivoto.tcky.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.config.UrlConfig;

/**
 * Consultations: the quick-consultation price, departments (top level pid 0, hot ones), doctors
 * (recommended, by department; each with a Rong id "rcId" and priced services), a patient's
 * consultation history, and creating a consultation with its order (OrdersApi.add). A
 * consultation is open (IM countdown) until "expiresAt" (ms), set when its order is paid; free
 * ones are paid at once. Seed: "consult" with "quickPrice", "pharmacistPrice", "departments",
 * "doctors" and "consultations" (seeded ones give "expiresIn" minutes from the server's start).
 */
public class ConsultApi implements Api {

    /** How long a paid consultation stays open. */
    private static final long OPEN_MILLIS = 24 * 60 * 60 * 1000L;

    @Override
    public void register() {
        for (JsonElement element : consultations()) {
            JsonObject consultation = element.getAsJsonObject();
            if (consultation.has("expiresIn")) {
                consultation.addProperty("expiresAt", System.currentTimeMillis() + consultation.remove("expiresIn").getAsLong() * 60_000);
            }
        }
        BackendServer.route(UrlConfig.QUICK_AMOUNT, call -> {
            JsonObject amount = new JsonObject();
            amount.add("price", consult().get("quickPrice"));
            return amount;
        });
        BackendServer.route(UrlConfig.HOT_DEPT, call -> BackendServer.filter(departments(), dept -> dept.has("hot")));
        BackendServer.route(UrlConfig.DEPT_LIST, call -> BackendServer.filter(departments(),
                dept -> dept.get("pid").getAsInt() == call.integer("pid", 0)));
        BackendServer.route(UrlConfig.DOCTOR_LIST, this::doctorList);
        BackendServer.route(UrlConfig.CONSULT_HISTORY, call -> {
            JsonElement consulerId = PatientApi.patient(call, call.rest()).get("consulerId");
            return BackendServer.reversed(BackendServer.filter(consultations(), c -> consulerId.equals(c.get("consulerId"))));
        });
        BackendServer.route(UrlConfig.CREATE_ORDER, this::createOrder);
    }

    /** DoctorsRecommendBean: a page of the recommended doctors (isRecommend=true) or of a department and its sub-departments (deptId). */
    private Object doctorList(Call call) {
        boolean recommended = "true".equals(call.string("isRecommend"));
        int deptId = call.integer("deptId", 0);
        return call.page(BackendServer.filter(doctors(), doctor -> {
            JsonObject dept = BackendServer.find(departments(), "deptId", doctor.get("deptId").getAsString());
            return (!recommended || doctor.get("isRecommend").getAsBoolean())
                    && (deptId == 0 || doctor.get("deptId").getAsInt() == deptId || dept.get("pid").getAsInt() == deptId);
        }));
    }

    /**
     * MedicalOrderBean {amount, payNo, orderNo, createTime}: a consultation of the user's patient
     * with a doctor's service (doctorId, serviceId), a department (deptId; none: the quick price)
     * or a pharmacist (orderType "2"), and its order.
     */
    private Object createOrder(Call call) {
        JsonObject user = call.user();
        JsonObject consultation = new JsonObject();
        consultation.addProperty("consultId", BackendServer.nextId(consultations(), "consultId"));
        consultation.add("userId", user.get("userId"));
        consultation.add("consulerId", PatientApi.patient(call, call.need("consulerId")).get("consulerId"));
        String orderType = call.need("orderType");
        double amount;
        if ("2".equals(orderType)) {
            amount = consult().get("pharmacistPrice").getAsDouble();
        } else if (call.string("doctorId") != null) {
            JsonObject doctor = BackendServer.find(doctors(), "doctorId", call.string("doctorId"));
            Call.check(doctor != null, "医生不存在");
            JsonObject service = BackendServer.find(doctor.getAsJsonArray("services"), "serviceId", call.need("serviceId"));
            Call.check(service != null, "该医生未开通此服务");
            consultation.add("doctorId", doctor.get("doctorId"));
            amount = service.get("price").getAsDouble();
        } else if (call.integer("deptId", 0) != 0) {
            JsonObject dept = BackendServer.find(departments(), "deptId", call.string("deptId"));
            Call.check(dept != null, "科室不存在");
            consultation.add("deptId", dept.get("deptId"));
            amount = dept.get("price").getAsDouble();
        } else {
            amount = consult().get("quickPrice").getAsDouble();
        }
        consultation.addProperty("orderType", orderType);
        consultation.addProperty("consultContent", call.string("consultContent"));
        consultation.add("attachmentList", call.param("attachmentList"));
        consultation.addProperty("createTime", BackendServer.now());
        JsonObject order = OrdersApi.add(user, orderType, amount);
        order.add("consultId", consultation.get("consultId"));
        consultation.add("orderNo", order.get("orderNo"));
        if (amount <= 0) {
            consultation.addProperty("expiresAt", System.currentTimeMillis() + OPEN_MILLIS);
        }
        consultations().add(consultation);
        JsonObject reply = new JsonObject();
        reply.addProperty("amount", amount);
        for (String field : new String[]{"payNo", "orderNo", "createTime"}) {
            reply.add(field, order.get(field));
        }
        return reply;
    }

    static JsonObject consult() {
        return BackendServer.seed("consult");
    }

    static JsonArray doctors() {
        return consult().getAsJsonArray("doctors");
    }

    static JsonArray consultations() {
        return consult().getAsJsonArray("consultations");
    }

    private static JsonArray departments() {
        return consult().getAsJsonArray("departments");
    }
}
