/*
 * A row of table badge. A pk of 0 lets SQLite assign the key, and the unique menu/sub_menu index
 * allows repeated pairs only when sub_menu is null, because SQLite treats nulls as distinct.
 */
package com.mivotor.invoices.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "badge",
    indices = [Index(value = ["menu", "sub_menu"], unique = true)]
)
class BadgeEntity(
    @ColumnInfo(name = "pk")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var menu: String,
    @ColumnInfo(name = "sub_menu")
    var subMenu: String?
)
