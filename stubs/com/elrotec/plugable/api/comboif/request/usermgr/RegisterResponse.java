// Stands in for the combo interface's register answer: a new account answered like a login.
package com.elrotec.plugable.api.comboif.request.usermgr;

import com.elrotec.plugable.api.comboif.request.base.BaseLoginResponse;

public class RegisterResponse extends BaseLoginResponse {
}
