package com.mob.secverify.datatype;

import android.text.SpannableString;

/**
 * Stand-in for SecVerify's UiSettings (the look of the authorization page). The stand-in shows no
 * page, so the builder takes the settings and keeps none.
 */
public class UiSettings {

    public static class Builder {
        public Builder setAgreementUncheckHintType(int value) { return this; }
        public Builder setAgreementUncheckHintText(String value) { return this; }
        public Builder setNavColorId(int value) { return this; }
        public Builder setNavTransparent(boolean value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setNavCloseImgId(int value) { return this; }
        public Builder setNavCloseImgHidden(boolean value) { return this; }
        public Builder setLogoImgId(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setNumberColorId(int value) { return this; }
        public Builder setNumberSizeId(int value) { return this; }
        public Builder setNumberOffsetY(int value) { return this; }
        public Builder setSwitchAccColorId(int value) { return this; }
        public Builder setSwitchAccTextSize(int value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { return this; }
        public Builder setLoginBtnImgId(int value) { return this; }
        public Builder setLoginBtnTextId(int value) { return this; }
        public Builder setLoginBtnTextColorId(int value) { return this; }
        public Builder setLoginBtnTextSize(int value) { return this; }
        public Builder setLoginBtnOffsetY(int value) { return this; }
        public Builder setCheckboxHidden(boolean value) { return this; }
        public Builder setCheckboxImgId(int value) { return this; }
        public Builder setCusAgreementNameId1(int value) { return this; }
        public Builder setCusAgreementUrl1(String value) { return this; }
        public Builder setCusAgreementColor1(int value) { return this; }
        public Builder setCusAgreementNameId2(int value) { return this; }
        public Builder setCusAgreementUrl2(String value) { return this; }
        public Builder setCusAgreementColor2(int value) { return this; }
        public Builder setCusAgreementNameId3(String value) { return this; }
        public Builder setCusAgreementUrl3(String value) { return this; }
        public Builder setCusAgreementColor3(int value) { return this; }
        public Builder setAgreementTextAnd3(String value) { return this; }
        public Builder setAgreementGravityLeft(boolean value) { return this; }
        public Builder setAgreementOffsetBottomY(int value) { return this; }
        public Builder setAgreementText(SpannableString value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setImmersiveTheme(boolean value) { return this; }
        public Builder setImmersiveStatusTextColorBlack(boolean value) { return this; }
        public Builder setStartActivityTransitionAnim(int enterAnim, int exitAnim) { return this; }
        public Builder setFinishActivityTransitionAnim(int enterAnim, int exitAnim) { return this; }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
