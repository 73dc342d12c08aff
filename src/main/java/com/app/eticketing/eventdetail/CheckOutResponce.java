/*
 * A checkout response type that adds no members beyond those inherited from BaseResult.
 */
package com.app.eticketing.eventdetail;

import com.app.eticketing.commonclass.BaseResult;

public class CheckOutResponce extends BaseResult {

}
