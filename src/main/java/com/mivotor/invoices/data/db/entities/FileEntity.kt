package com.mivotor.invoices.data.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the `files` table: a locally stored image file by name, and whether it has been
 * uploaded.
 */
@Entity(tableName = "files")
class FileEntity(
    @PrimaryKey val id: String,
    var synced: Boolean,
)
