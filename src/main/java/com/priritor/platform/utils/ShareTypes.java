/*
 * Keeps the set of share targets and gives each one a numeric id and a drawable icon, all filled
 * once in the static block. Every list getter returns a new list. It either copies all types in
 * enum order and drops some, or lists chosen types in argument order. Callers pass that list to
 * getTypeIcons, getTypeNames and getTypeIds, which build parallel arrays, so index i of each array
 * describes the same type.
 */
package com.priritor.platform.utils;

import com.zaipingshan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareTypes {

	/**
	 * Every NewShareType constant in declaration order. It is only copied and is never returned
	 * itself.
	 */
	private static final List<NewShareType> allTypes = new ArrayList<NewShareType>();

	/**
	 * getTypeIds unboxes these values, so any type passed to it needs an entry here, or it throws
	 * NullPointerException.
	 */
	private static final Map<NewShareType, Integer> typeIds = new HashMap<NewShareType, Integer>();

    /**
     * Icon drawables under the same rule as typeIds: a type without an entry makes getTypeIcons
     * throw NullPointerException.
     */
    private static final Map<NewShareType, Integer> typeIcons = new HashMap<NewShareType, Integer>();
	
	static {
		// values() gives declaration order, which every copied list then keeps.
		for (NewShareType type : NewShareType.values())
			allTypes.add(type);

		typeIds.put(NewShareType.搜悦好友, 9);
        typeIcons.put(NewShareType.搜悦好友, R.drawable.new_ic_souyuefriends_icon);

		typeIds.put(NewShareType.QQ, 11);
        typeIcons.put(NewShareType.QQ, R.drawable.new_ic_tencent_qq_friend_icon);

		typeIds.put(NewShareType.QQ空间, 12);
        typeIcons.put(NewShareType.QQ空间, R.drawable.new_ic_tencent_qq_zone_icon);

		typeIds.put(NewShareType.微信, 2);
        typeIcons.put(NewShareType.微信, R.drawable.new_ic_weix_icon);

		typeIds.put(NewShareType.朋友圈, 3);
        typeIcons.put(NewShareType.朋友圈, R.drawable.new_ic_friends_quan_icon);

		typeIds.put(NewShareType.微博, 1);
        typeIcons.put(NewShareType.微博, R.drawable.new_ic_sina_icon);

		typeIds.put(NewShareType.兴趣圈, 10);
        typeIcons.put(NewShareType.兴趣圈, R.drawable.new_circle_primeicon);
	}

	/**
	 * Removing a type that is already absent does nothing, and with no arguments the result is a
	 * full copy. For example, excluding QQ and QQ空间 leaves the other constants in enum order.
	 */
	private static List<NewShareType> allTypesExcept(NewShareType... excludes) {
		List<NewShareType> types = new ArrayList<NewShareType>(allTypes);
		for (NewShareType type : excludes)
			types.remove(type);
		return types;
	}

	/**
	 * Keeps argument order and any duplicates.
	 */
	private static List<NewShareType> typesOf(NewShareType... types) {
		List<NewShareType> result = new ArrayList<NewShareType>();
		for (NewShareType type : types)
			result.add(type);
		return result;
	}

	/**
	 * For [微信, 微博] the result is [new_ic_weix_icon, new_ic_sina_icon], one entry per list
	 * position.
	 */
	public static int[] getTypeIcons(List<NewShareType> types) {
		int icons[] = new int[types.size()];
		for (int i = 0; i < types.size(); i++)
			icons[i] = typeIcons.get(types.get(i));
		return icons;
	}

	/**
	 * name() returns the constant exactly as declared, for example "QQ空间".
	 */
	public static String[] getTypeNames(List<NewShareType> types) {
		String names[] = new String[types.size()];
		for (int i = 0; i < types.size(); i++)
			names[i] = types.get(i).name();
		return names;
	}

	/**
	 * For [微信, 朋友圈, 微博] the result is [2, 3, 1].
	 */
	public static int[] getTypeIds(List<NewShareType> types) {
		int ids[] = new int[types.size()];
		for (int i = 0; i < types.size(); i++)
			ids[i] = typeIds.get(types.get(i));
		return ids;
	}

	public static List<NewShareType> getDefaultTypes() {
		return allTypesExcept();
	}

	public static List<NewShareType> getTypesForType9() {
		return allTypesExcept(NewShareType.兴趣圈);
	}

	public static List<NewShareType> getTypesForType8() {
		return allTypesExcept(NewShareType.兴趣圈);
	}

	public static List<NewShareType> getTypesForType10() {
		return allTypesExcept(NewShareType.兴趣圈);
	}

	/**
	 * Listed in argument order, not enum order.
	 */
	public static List<NewShareType> getWechatTypes() {
		return typesOf(NewShareType.微信, NewShareType.朋友圈, NewShareType.微博);
	}

	public static List<NewShareType> getWeiboTypes() {
		return typesOf(NewShareType.微博);
	}

	public static List<NewShareType> getWeiboTypesAlt() {
		return typesOf(NewShareType.微博);
	}

	public static List<NewShareType> getTypesExceptQq() {
		return allTypesExcept(NewShareType.QQ, NewShareType.QQ空间);
	}

	public static List<NewShareType> getTypesExceptQqZone() {
		return allTypesExcept(NewShareType.QQ空间);
	}

	/**
	 * Drops four types. Every other type stays in enum order.
	 */
	public static List<NewShareType> getTypesExceptQqAndWechat() {
		return allTypesExcept(NewShareType.QQ, NewShareType.QQ空间, NewShareType.微信, NewShareType.朋友圈);
	}

	public static List<NewShareType> getTypesExceptQqAndWechatPair() {
		return allTypesExcept(NewShareType.QQ, NewShareType.QQ空间, NewShareType.微信, NewShareType.朋友圈);
	}

	public static List<NewShareType> getTypesForType14() {
		return allTypesExcept(NewShareType.搜悦好友);
	}

	public static List<NewShareType> getTypesForType15() {
		return allTypesExcept(NewShareType.搜悦好友);
	}
	
	/**
	 * 
	 * @return a copy of all the types, not the same object
	 */
	public static List<NewShareType> getRecommendTypes(){
		// Returns a new list on each call, the same as getDefaultTypes.
		return allTypesExcept();
	}
	
	/**
	 * 
	 * @return a snapshot of allTypes
	 */
	public static List<NewShareType> getTypesForType16(){
		return allTypesExcept();	
	}
	
	/**
	 * 
	 * @return a list exclude 搜悦好友 and 兴趣圈
	 */
	public static List<NewShareType> getTypesForType18(){
		return allTypesExcept(NewShareType.搜悦好友, NewShareType.兴趣圈);
	}
	
	/**
	 * Drops three types: 搜悦好友, QQ and QQ空间.
	 */
	public static List<NewShareType> getTypesForType41(){
		return allTypesExcept(NewShareType.搜悦好友, NewShareType.QQ, NewShareType.QQ空间);
	}

}
