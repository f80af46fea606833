/*
 * Declares a Room database for the invoice data: Room generates the implementation from the
 * annotation and the ten abstract DAO accessors. BaseApp builds a different Database class,
 * saldo.auth.local.data.Database, so this one is not opened there.
 */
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
import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity
import com.mivotor.invoices.data.db.entities.FileEntity
import com.mivotor.invoices.data.db.entities.ItemEntity
import com.mivotor.invoices.data.db.entities.PaymentEntity
import com.mivotor.invoices.data.db.entities.PaymentOptionsEntity
import com.mivotor.invoices.data.db.entities.TimeTrackerEntity
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity
import com.mivotor.invoices.data.db.entities.invoice.InvoiceEntity

/**
 * The thirteen tables of invoices_v2.db at version 8, as Database_Impl creates them; no schema is
 * exported. Any change to these entities needs a version bump and a migration, or Room fails on an
 * existing database when it is first opened.
 */
@androidx.room.Database(
    entities = [InvoiceEntity::class, DocumentItemEntity::class,
        FileEntity::class, PaymentEntity::class,
        PaymentOptionsEntity::class, EstimateEntity::class,
        ItemEntity::class, ClientEntity::class,
        DocumentClientEntity::class, DocumentCompanyEntity::class,
        CompanyEntity::class, BadgeEntity::class,
        TimeTrackerEntity::class],
    version = 8
    , exportSchema = false
)


abstract class Database : RoomDatabase() {
    abstract fun clientDao(): ClientDao
    /**
     * Choose an accessor by its return type, because the names differ from it: documentClientDao()
     * returns EstimateDao, productDao() returns ItemDao, paymentDao() returns InvoiceDao,
     * invoiceDao() returns FileDao, taxDao() returns PaymentDao, settingsDao() returns
     * PaymentOptionsDao and syncDao() returns TimeTrackerDao.
     */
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
