/*
 * Plain response holder with three fields filled by the JSON parser, marked @Keep so that
 * shrinking keeps their names.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The medals of a user: the ones shown on the center card, the ones earned, and all medals by
 * category.
 */
@Keep
public class MedalListData {
    public List<MedalData> centerMedalList;
    public List<MedalData> userGotMedal;
    public AllMedalData medalList;
}
