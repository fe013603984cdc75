/*
 * Gson model holding one list of sticker packs.
 */
package com.bazooka.networklibs.core.model;

import java.util.ArrayList;
import java.util.List;

/** Gson model of the sticker-list JSON. */
public class Data {
    /**
     * Starts as an empty list, which stays if the JSON lacks this key; both getters return this
     * same list.
     */
    private List<ListSticker> listStickers = new ArrayList<>();

    public List<ListSticker> getListStickers() { return listStickers; }
    public List<ListSticker> getListCateSticker() { return listStickers; }
}
