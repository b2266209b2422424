/*
 * Response wrapper: a status code, message, server time string and the address result.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker;

import java.io.Serializable;

public class AddressModel implements Serializable {

    public int Status;
    public String Msg;
    public AddressDtailsEntity Result;
    public String ServerTime;
}
