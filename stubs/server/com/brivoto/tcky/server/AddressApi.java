package com.brivoto.tcky.server;

import com.lib.config.UrlConfig;

/**
 * The user's saved delivery addresses (ReceiveAddressBean fields). Seed: "address" with
 * "addresses" (userId, receiver, phone, province, city, district, address, buildingNo, cityCode,
 * lat, lng, isDefault).
 */
public class AddressApi implements Api {

    @Override
    public void register() {
        BackendServer.route(UrlConfig.USER_ADDRESS, call -> call.mine(BackendServer.seed("address").getAsJsonArray("addresses")));
    }
}
