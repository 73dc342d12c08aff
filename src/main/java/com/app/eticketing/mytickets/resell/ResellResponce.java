/*
 * Declares no members, so it carries only what BaseResult defines.
 */
package com.app.eticketing.mytickets.resell;

import com.app.eticketing.commonclass.BaseResult;

public class ResellResponce extends BaseResult {
}
