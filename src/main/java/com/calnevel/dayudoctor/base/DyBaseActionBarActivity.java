/*
 * Empty BaseActionBarActivity subclass that app screens like CategoryContentActivity extend.
 */
package com.calnevel.dayudoctor.base;

import com.common.service.activity.BaseActionBarActivity;

public class DyBaseActionBarActivity extends BaseActionBarActivity {
}
