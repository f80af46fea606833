package com.mivotor.invoices.data.db

import androidx.room.RoomDatabase
import app.client.dao.BadgeDao
import app.client.dao.ClientDao
import app.client.dao.CompanyDao
import app.client.dao.EstimateDao
import app.client.dao.FileDao
import app.client.dao.InvoiceDao
import app.client.dao.ItemDao
import app.client.dao.PaymentDao
import app.client.dao.PaymentOptionsDao
import app.client.dao.TimeTrackerDao
import com.mivotor.invoices.data.db.entities.BadgeEntity
import com.mivotor.invoices.data.db.entities.ClientEntity
import com.mivotor.invoices.data.db.entities.CompanyEntity
import com.mivotor.invoices.data.db.entities.CustomerTaxEntity
import com.mivotor.invoices.data.db.entities.DocPaymentsEntity
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentFileEntity
import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity
import com.mivotor.invoices.data.db.entities.ProductEntity

/**
 * The version is 1 and no schema is exported. Any change to these entities needs a version bump
 * and a migration, or Room fails on an existing database when it is first opened.
 */
@androidx.room.Database(
    entities = [ClientEntity::class, DocumentClientEntity::class,
        CustomerTaxEntity::class, ProductEntity::class,
        BadgeEntity::class, DocPaymentsEntity::class,
        DocumentFileEntity::class, PaymentOptionsEntity::class,
        CompanyEntity::class],
    version = 1
    , exportSchema = false
)


abstract class Database : RoomDatabase() {
    abstract fun clientDao(): ClientDao
    abstract fun documentClientDao(): EstimateDao
    abstract fun productDao(): ItemDao
    abstract fun badgeDao(): BadgeDao
    abstract fun paymentDao(): InvoiceDao
    abstract fun invoiceDao(): FileDao
    abstract fun companyDao(): CompanyDao

    abstract fun taxDao(): PaymentDao
    abstract fun settingsDao(): PaymentOptionsDao
    abstract fun syncDao(): TimeTrackerDao
}
