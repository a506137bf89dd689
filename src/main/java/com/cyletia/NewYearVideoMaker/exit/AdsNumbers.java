/*
 * Serializable holder for one numbersString value, with a getter and a setter.
 */
package com.cyletia.NewYearVideoMaker.exit;

import java.io.Serializable;

class AdsNumbers implements Serializable {
    public String numbersString;

    public String getNumbersString() {
        return numbersString;
    }

    public void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
