/*
 * ActiveAndroid table mapping two string columns; with no accessors, only reflection-based access
 * reaches them.
 */
package com.dalbemex.base.model.music;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

@Table(name = "table_music_tree1")
public class MusicTreeTable1 extends BaseTable {
    @Column
    private String c1Id;
    @Column
    private String c2Id;
}
