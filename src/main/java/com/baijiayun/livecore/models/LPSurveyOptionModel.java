/*
 * Implements the ISurveyOptionModel marker interface with no fields or methods.
 */
package com.baijiayun.livecore.models;
import com.baijiayun.livecore.models.imodels.ISurveyOptionModel;

public class LPSurveyOptionModel implements ISurveyOptionModel {
}
