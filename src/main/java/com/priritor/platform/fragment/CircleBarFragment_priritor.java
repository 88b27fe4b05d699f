package com.priritor.platform.fragment;

/**
 * A circle's "圈吧" tab: the circle's post list, the same list as the essence tab, for the
 * arguments the host gives it (interest_id, srp_id, keyword, tag_id ...).
 */
public class CircleBarFragment_priritor extends EssencePostFragment_priritor {
}
