/*
 * Holds the Room schema migrations from version 1 up to version 8, one field per step, each
 * rewriting the database in place when Room upgrades from that step's start version to its end
 * version. Most steps either add a table or column, or rebuild a table: they create a copy, move
 * the rows, drop the old table and rename the copy. Two steps rewrite payment option data row by
 * row. The 1→2 step flattens JSON payloads into a single string and normalizes type names in both
 * payment tables. The 7→8 step archives some options and merges their text into one new Other
 * option; it is the only step that reads the context.
 */
package app.database

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mivotor.invoices.data.entities.PaymentOption
import java.util.UUID
import logging.Logger
import org.json.JSONObject

/**
 * The context is used only to render payment options as text during the 7→8 step.
 */
class AppMigrations(@JvmField val context: Context) {

    @JvmField
    val MIGRATION_7_8 = object : Migration(7, 8) {

        // Depending on the type counts, archives either every unarchived option or only the Cash,
        // Card and Other ones, then stores their combined text as one new unarchived Other option.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Only unarchived rows are read, and columns are looked up by name, so this does not
            // depend on the table's column order.
            val c = database.query("SELECT * FROM payment_options WHERE archived = '0'")
            // A row whose read or construction throws is logged and left out, so it is neither
            // archived nor merged.
            val options = arrayListOf<PaymentOption>()
            while (c.moveToNext()) {
                try {
                    val archived = c.getInt(c.getColumnIndexOrThrow("archived")) == 1
                    val id = c.getString(c.getColumnIndexOrThrow("id"))
                    val name = c.getString(c.getColumnIndexOrThrow("name"))
                    val type = c.getString(c.getColumnIndexOrThrow("type"))
                    val payload = c.getString(c.getColumnIndexOrThrow("payload"))
                    val syncState = c.getInt(c.getColumnIndexOrThrow("sync_state"))
                    val syncError = c.getString(c.getColumnIndexOrThrow("sync_error"))
                    val updatedAt = c.getLong(c.getColumnIndexOrThrow("updated_at"))
                    options.add(PaymentOption(id, name, type, syncError, updatedAt, archived, syncState, payload))
                } catch (e: Exception) {
                    Logger.log("MIGRATION_7_8 " + e)
                }

            }
            c.close()
            // Only the three types counted here can trigger the full merge. For example, with two
            // Pay_pal options and one Cash option, all three are archived and merged; with one
            // Pay_pal, one Cash and one Other, only Cash and Other are.
            val payPalOptionsCount = options.filter { it.type == "Pay_pal" }.size
            val bankOptionsCount = options.filter { it.type == "Bank_account" }.size
            val checkOptionsCount = options.filter { it.type == "Check" }.size
            var moreThanOneExistsForType = false
            if (payPalOptionsCount > 1 || bankOptionsCount > 1 || checkOptionsCount > 1) {
                moreThanOneExistsForType = true
            }
            val builder = StringBuilder()
            if (moreThanOneExistsForType) {
                // Every option read, of any type, is archived and gets sync_state 0 and a fresh
                // updated_at, so it is picked up for syncing again.
                options.forEachIndexed { index, it ->
                    database.execSQL("UPDATE payment_options SET archived = '1', sync_state = '0', updated_at = ${System.currentTimeMillis()} WHERE id='${it.id}'")
                    // A blank line (two newlines) separates the texts of consecutive options; none
                    // comes before the first one.
                    if (index > 0) {
                        builder.append("\n")
                        builder.append("\n")
                    }
                    builder.append(it.toText(context))
                }
            } else {
                // Options of the counted types stay active here, because no type has more than one
                // of them.
                options.filter { it.type == "Cash" || it.type == "Card" || it.type == "Other" }.forEachIndexed { index, it ->
                    database.execSQL("UPDATE payment_options SET archived = '1', sync_state = '0', updated_at = ${System.currentTimeMillis()} WHERE id='${it.id}'")
                    if (index > 0) {
                        builder.append("\n")
                        builder.append("\n")
                    }
                    builder.append(it.toText(context))
                }
            }
            // When nothing was archived, no empty Other option is inserted; for example, with one
            // Pay_pal and one Check option and nothing else, the step changes no rows.
            if (builder.isNotEmpty()) {
                val newId = UUID.randomUUID().toString()
                // Quotes in the collected text are doubled so the SQL literal stays intact
                database.execSQL("INSERT INTO `payment_options` (`id`,`name`,`payload`,`type`,`updated_at`,`archived`,`sync_state`) VALUES('$newId','','" + builder.toString().replace("'", "''") + "','Other','" + System.currentTimeMillis() + "','0','0')")
            }
        }
    }

    /**
     * A named class, so the versions are passed in; MIGRATION_1_2 uses it with 1 and 2.
     */
    class Migration1To2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

        /**
         * Columns are read by position, so this relies on id, payload and type sitting at
         * positions 0, 2 and 3 of the version 1 table.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            val c = database.query("SELECT * FROM payment_options")
            while (c.moveToNext()) {
                try {
                    val id = c.getString(0)
                    // A payload that is not valid JSON, or that lacks the key for its type,
                    // throws; the row is then logged and keeps its old payload.
                    val payload = JSONObject(c.getString(2))
                    val type = c.getString(3)
                    val insertPayload: String
                    // Only the first character is upper-cased, so a lowercase "pay_pal" or
                    // "bank_account" matches here before the type renames below run. Cash and
                    // unknown types get an empty payload.
                    when (type.replaceFirstChar { it.uppercaseChar() }) {
                        "Pay_pal" -> insertPayload = payload.getString("email")
                        "Card" -> insertPayload = payload.getString("cardNumber")
                        "Bank_account" -> insertPayload = payload.getString("accountNumber")
                        "Check" -> insertPayload = payload.getString("checkPayable")
                        "Other" -> insertPayload = payload.getString("text")
                        else -> insertPayload = ""
                    }
                    // Single quotes are doubled to keep the SQL literal intact, and sync_state 0
                    // marks the row for syncing again.
                    database.execSQL("UPDATE payment_options SET payload='${insertPayload.replace("'", "''")}', sync_state = '0' WHERE id='$id'")
                } catch (e: Exception) {
                    Logger.log("MIGRATION_1_2 " + e)
                }
            }
            c.close()
            // Runs after the payload loop, which already tolerates both spellings, and maps each
            // lowercase type name to the capitalized form.
            database.execSQL("UPDATE payment_options SET type = 'Check' WHERE type = 'check'")
            database.execSQL("UPDATE payment_options SET type = 'Bank_account' WHERE type = 'bank_account'")
            database.execSQL("UPDATE payment_options SET type = 'Pay_pal' WHERE type = 'pay_pal'")
            database.execSQL("UPDATE payment_options SET type = 'Card' WHERE type = 'card'")
            database.execSQL("UPDATE payment_options SET type = 'Cash' WHERE type = 'cash'")
            database.execSQL("UPDATE payment_options SET type = 'Other' WHERE type = 'other'")
            // Payments
            database.execSQL("UPDATE payments SET type = 'Check' WHERE type = 'check'")
            // The payments table gets the same renames, so its types match those in
            // payment_options.
            database.execSQL("UPDATE payments SET type = 'Bank_account' WHERE type = 'bank_account'")
            database.execSQL("UPDATE payments SET type = 'Pay_pal' WHERE type = 'pay_pal'")
            database.execSQL("UPDATE payments SET type = 'Card' WHERE type = 'card'")
            database.execSQL("UPDATE payments SET type = 'Cash' WHERE type = 'cash'")
            database.execSQL("UPDATE payments SET type = 'Other' WHERE type = 'other'")
        }
    }

    @JvmField
    val MIGRATION_1_2 = Migration1To2(1, 2)

    /**
     * Rebuilds payment_options with name and sync_state nullable and id as the primary key.
     */
    @JvmField
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `payment_options_tmp` (" +
                    "`id` TEXT NOT NULL, " +
                    "`name` TEXT, " +
                    "`payload` TEXT NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`updated_at` INTEGER NOT NULL, " +
                    "`archived` INTEGER NOT NULL, " +
                    "`sync_state` INTEGER, " +
                    "`sync_error` TEXT, " +
                    "PRIMARY KEY(`id`))")
            // Copies by explicit column names, so the old table's column order does not matter.
            // Any old row with NULL in a NOT NULL column makes this insert fail.
            database.execSQL("INSERT INTO `payment_options_tmp` (" +
                    "`id`, " +
                    "`name`, " +
                    "`payload`, " +
                    "`type`, " +
                    "`updated_at`, " +
                    "`archived`, " +
                    "`sync_state`, " +
                    "`sync_error`" +
                    ") " +
                    "SELECT " +
                    "`id`, " +
                    "`name`, " +
                    "`payload`, " +
                    "`type`, " +
                    "`updated_at`, " +
                    "`archived`, " +
                    "`sync_state`, " +
                    "`sync_error` " +
                    "FROM `payment_options`")
            // The drop must follow the copy and come before the rename, because the copy takes
            // over the original table name.
            database.execSQL("DROP TABLE payment_options")
            database.execSQL("ALTER TABLE payment_options_tmp " +
                    "RENAME TO payment_options")
        }
    }

    @JvmField
    val MIGRATION_3_4 = object : Migration(3, 4) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite requires a default when adding a NOT NULL column, so existing rows get an
            // empty string.
            database.execSQL("ALTER TABLE invoices ADD COLUMN integrations TEXT NOT NULL  DEFAULT ''")
            database.execSQL("ALTER TABLE estimates ADD COLUMN integrations TEXT NOT NULL DEFAULT ''")
        }
    }

    @JvmField
    val MIGRATION_4_5 = object : Migration(4, 5) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS makes this a no-op when the table is already there; ids are assigned
            // by SQLite.
            database.execSQL("CREATE TABLE IF NOT EXISTS `badges` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`menu` TEXT NOT NULL, " +
                    "`sub_menu` TEXT)")
        }
    }

    @JvmField
    val MIGRATION_5_6 = object : Migration(5, 6) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // Rebuilds invoices with the full column list, keeping the integrations column added
            // in the 3→4 step.
            database.execSQL("CREATE TABLE IF NOT EXISTS `invoices_tmp` (" +
                    "`id` TEXT NOT NULL, " +
                    "`currency_code` TEXT NOT NULL, " +
                    "`currency_symbol` TEXT NOT NULL, " +
                    "`discount_amount` INTEGER NOT NULL, " +
                    "`discount_input` TEXT, " +
                    "`discount_percentage` REAL NOT NULL, " +
                    "`due_date` INTEGER, " +
                    "`due_type` TEXT NOT NULL, " +
                    "`tax_type` TEXT NOT NULL, " +
                    "`partial_payments` INTEGER NOT NULL, " +
                    "`issue_date` INTEGER NOT NULL, " +
                    "`note` TEXT, " +
                    "`number` TEXT NOT NULL, " +
                    "`payment_instructions` TEXT, " +
                    "`signature` TEXT, " +
                    "`paid_state` TEXT NOT NULL, " +
                    "`sent_state` TEXT NOT NULL, " +
                    "`subtotal_amount` INTEGER NOT NULL, " +
                    "`tax_included` INTEGER NOT NULL, " +
                    "`tax_rate` REAL NOT NULL, " +
                    "`taxes` TEXT NOT NULL, " +
                    "`terms` TEXT, " +
                    "`total_amount` INTEGER NOT NULL, " +
                    "`shipping_track_number` TEXT, " +
                    "`shipping_address` TEXT, " +
                    "`shipping_amount` INTEGER NOT NULL, " +
                    "`photos` TEXT NOT NULL, " +
                    "`created_at` INTEGER NOT NULL, " +
                    "`updated_at` INTEGER NOT NULL, " +
                    "`archived` INTEGER NOT NULL, " +
                    "`integrations` TEXT NOT NULL, " +
                    "`sync_state` INTEGER, " +
                    "`sync_error` TEXT, " +
                    "PRIMARY KEY(`id`))")
            // Column lists on both sides are named, so the copy maps by name rather than by
            // position.
            database.execSQL("INSERT INTO `invoices_tmp` (id, currency_code, currency_symbol, discount_amount, discount_input, discount_percentage, due_date, due_type, tax_type, partial_payments, issue_date, note, number, payment_instructions, signature, paid_state, sent_state, subtotal_amount, tax_included, tax_rate, taxes, terms, total_amount, shipping_track_number, shipping_address, shipping_amount, photos, created_at, updated_at, archived, integrations, sync_state, sync_error) SELECT id, currency_code, currency_symbol, discount_amount, discount_input, discount_percentage, due_date, due_type, tax_type, partial_payments, issue_date, note, number, payment_instructions, signature, paid_state, sent_state, subtotal_amount, tax_included, tax_rate, taxes, terms, total_amount, shipping_track_number, shipping_address, shipping_amount, photos, created_at, updated_at, archived, integrations, sync_state, sync_error FROM invoices")
            database.execSQL("DROP TABLE invoices")
            database.execSQL("ALTER TABLE invoices_tmp RENAME TO invoices")
        }
    }

    @JvmField
    val MIGRATION_6_7 = object : Migration(6, 7) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // Rows are keyed by start_time, so each start time can hold only one tracker row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `time_tracker` (" +
                    "`start_time` INTEGER, " +
                    "`pauses` TEXT NOT NULL, " +
                    "`item_id` TEXT, " +
                    "`state` TEXT NOT NULL, " +
                    "PRIMARY KEY(`start_time`))")
        }
    }

}
