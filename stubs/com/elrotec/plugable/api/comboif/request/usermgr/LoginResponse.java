// Stands in for the combo interface's login answer (all its members are the shared login ones).
package com.elrotec.plugable.api.comboif.request.usermgr;

import com.elrotec.plugable.api.comboif.request.base.BaseLoginResponse;

public class LoginResponse extends BaseLoginResponse {
}
