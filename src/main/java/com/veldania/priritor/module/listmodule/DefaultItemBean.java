package com.veldania.priritor.module.listmodule;

/**
 * The plain news row: title, images and a foot line.
 */
public class DefaultItemBean extends BaseListData {
}
