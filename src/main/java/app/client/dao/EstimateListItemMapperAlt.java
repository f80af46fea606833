/*
 * Turns every row of a cursor into an EstimateListItem made of an estimate entity, a client and
 * that estimate's document items. Method c reads the cursor twice. First it registers each row id
 * in two maps, one for clients and one for item lists. Next it rewinds the cursor and passes both
 * maps to the owner's attachClients and attachItems. Finally it decodes each row through the
 * owner's converters and joins the result with the map entries for the same id. Every converter
 * and attach call goes through this$1.this$0, so the owner is the only outside state this mapper
 * relies on.
 */
package app.client.dao;

import android.database.Cursor;

import com.mivotor.invoices.data.db.entities.DocumentClientEntity;
import com.mivotor.invoices.data.db.entities.DocumentItemEntity;
import com.mivotor.invoices.data.db.entities.estimate.EstimateEntity;
import com.mivotor.invoices.data.db.entities.estimate.EstimateListItem;
import com.mivotor.invoices.data.entities.Address;
import com.mivotor.invoices.data.entities.IntegrationType;
import com.mivotor.invoices.data.entities.Tax;
import com.mivotor.invoices.data.entities.TaxType;

import java.util.ArrayList;
import java.util.List;

import saldo.utils.entities.Money;

public class EstimateListItemMapperAlt extends r1.a_2<EstimateListItem> {
   /**
    * Set once in the constructor. c dereferences this$1.this$0 for every conversion and for both
    * attach calls, so a null owner fails on the first row.
    */
   public final EstimateMapperOwnerAlt this$1;

   @Override
   public List<EstimateListItem> c(Cursor cursor) {
      // Every name's int result is obtained once and reused as the column argument to all later
      // cursor reads.
      int idIndex = s1.b_2.b(cursor, "id");
      int currencyCodeIndex = s1.b_2.b(cursor, "currency_code");
      int currencySymbolIndex = s1.b_2.b(cursor, "currency_symbol");
      int discountAmountIndex = s1.b_2.b(cursor, "discount_amount");
      int discountInputIndex = s1.b_2.b(cursor, "discount_input");
      int discountPercentageIndex = s1.b_2.b(cursor, "discount_percentage");
      int taxTypeIndex = s1.b_2.b(cursor, "tax_type");
      int issueDateIndex = s1.b_2.b(cursor, "issue_date");
      int noteIndex = s1.b_2.b(cursor, "note");
      int numberIndex = s1.b_2.b(cursor, "number");
      int paymentInstructionsIndex = s1.b_2.b(cursor, "payment_instructions");
      int signatureIndex = s1.b_2.b(cursor, "signature");
      int subtotalAmountIndex = s1.b_2.b(cursor, "subtotal_amount");
      int taxIncludedIndex = s1.b_2.b(cursor, "tax_included");
      int taxRateIndex = s1.b_2.b(cursor, "tax_rate");
      int taxesIndex = s1.b_2.b(cursor, "taxes");
      int termsIndex = s1.b_2.b(cursor, "terms");
      int totalAmountIndex = s1.b_2.b(cursor, "total_amount");
      int shippingAddressIndex = s1.b_2.b(cursor, "shipping_address");
      int shippingAmountIndex = s1.b_2.b(cursor, "shipping_amount");
      int photosIndex = s1.b_2.b(cursor, "photos");
      int createdAtIndex = s1.b_2.b(cursor, "created_at");
      int updatedAtIndex = s1.b_2.b(cursor, "updated_at");
      int archivedIndex = s1.b_2.b(cursor, "archived");
      int integrationsIndex = s1.b_2.b(cursor, "integrations");
      int syncStateIndex = s1.b_2.b(cursor, "sync_state");
      int syncErrorIndex = s1.b_2.b(cursor, "sync_error");
      // Keys in both maps are estimate ids. Clients start as null and item lists start empty, and
      // the second loop takes each row's client and items only from these maps.
      w.a_2<String, DocumentClientEntity> clients = new w.a_2<>();
      w.a_2<String, ArrayList<DocumentItemEntity>> items = new w.a_2<>();

      while(cursor.moveToNext()) {
         // A repeated id simply writes null over null, so the map keeps one key per distinct id.
         clients.put(cursor.getString(idIndex), null);
         String estimateId = cursor.getString(idIndex);
         // Creates a list only on an id's first appearance, so every later row with that id shares
         // the first list.
         if(items.get(estimateId) == null) {
            items.put(estimateId, new ArrayList<>());
         }
      }

      // Moves back to before the first row. The first loop leaves the cursor past the end, where
      // moveToNext returns false, so skipping this would make the second loop run zero times.
      cursor.moveToPosition(-1);
      // Load the related clients and items before mapping the rows
      this$1.this$0.attachClients(clients);
      // These calls come after every id is keyed and before any row is built, because the second
      // loop reads from the same map objects these calls receive.
      this$1.this$0.attachItems(items);
      // Capacity equals the row count, and the loop adds exactly that many elements.
      ArrayList<EstimateListItem> list = new ArrayList<>(cursor.getCount());

      while(cursor.moveToNext()) {
         EstimateEntity estimate;
         // A row with every estimate column null has no estimate
         if(cursor.isNull(idIndex) && cursor.isNull(currencyCodeIndex) && cursor.isNull(currencySymbolIndex)
               && cursor.isNull(discountAmountIndex) && cursor.isNull(discountInputIndex)
               && cursor.isNull(discountPercentageIndex) && cursor.isNull(taxTypeIndex)
               && cursor.isNull(issueDateIndex) && cursor.isNull(noteIndex) && cursor.isNull(numberIndex)
               && cursor.isNull(paymentInstructionsIndex) && cursor.isNull(signatureIndex)
               && cursor.isNull(subtotalAmountIndex) && cursor.isNull(taxIncludedIndex)
               && cursor.isNull(taxRateIndex) && cursor.isNull(taxesIndex) && cursor.isNull(termsIndex)
               && cursor.isNull(totalAmountIndex) && cursor.isNull(shippingAddressIndex)
               && cursor.isNull(shippingAmountIndex) && cursor.isNull(photosIndex)
               && cursor.isNull(createdAtIndex) && cursor.isNull(updatedAtIndex) && cursor.isNull(archivedIndex)
               && cursor.isNull(integrationsIndex) && cursor.isNull(syncStateIndex)
               && cursor.isNull(syncErrorIndex)) {
            // The row is still added to the result, carrying a null estimate.
            estimate = null;
         } else {
            // In this branch each nullable column maps SQL NULL to Java null, so an entity is
            // still built when only some columns are set.
            String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
            String currencyCode = cursor.isNull(currencyCodeIndex) ? null : cursor.getString(currencyCodeIndex);
            String currencySymbol = cursor.isNull(currencySymbolIndex) ? null : cursor.getString(currencySymbolIndex);
            Long discountAmountValue;
            if(cursor.isNull(discountAmountIndex)) {
               discountAmountValue = null;
            } else {
               discountAmountValue = cursor.getLong(discountAmountIndex);
            }

            // Because the amount is held as a nullable Long, the converter is called with null for
            // a NULL column instead of 0.
            Money discountAmount = this$1.this$0.converters.toMoney(discountAmountValue);
            String discountInput = cursor.isNull(discountInputIndex) ? null : cursor.getString(discountInputIndex);
            // Primitive fields are read with no NULL check. These are the discount percentage,
            // issue date, tax rate, created and updated timestamps.
            double discountPercentage = cursor.getDouble(discountPercentageIndex);
            String taxTypeValue = cursor.isNull(taxTypeIndex) ? null : cursor.getString(taxTypeIndex);
            TaxType taxType = this$1.this$0.converters.toTaxType(taxTypeValue);
            long issueDate = cursor.getLong(issueDateIndex);
            String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
            String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
            String paymentInstructions = cursor.isNull(paymentInstructionsIndex) ? null : cursor.getString(paymentInstructionsIndex);
            String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Long subtotalAmountValue = cursor.isNull(subtotalAmountIndex) ? null : Long.valueOf(cursor.getLong(subtotalAmountIndex));
            Money subtotalAmount = this$1.this$0.converters.toMoney(subtotalAmountValue);
            boolean taxIncluded;
            // The flag is true for any non-zero value: 1 or 5 give true and 0 gives false. The
            // archived flag uses the same test.
            if(cursor.getInt(taxIncludedIndex) != 0) {
               taxIncluded = true;
            } else {
               taxIncluded = false;
            }

            double taxRate = cursor.getDouble(taxRateIndex);
            String taxesValue;
            if(cursor.isNull(taxesIndex)) {
               taxesValue = null;
            } else {
               taxesValue = cursor.getString(taxesIndex);
            }

            // Taxes, shipping address, photos and integrations follow one pattern: a nullable
            // string read, then the matching converter produces the typed value.
            List<Tax> taxes = this$1.this$0.converters.toTaxes(taxesValue);
            String terms;
            if(cursor.isNull(termsIndex)) {
               terms = null;
            } else {
               terms = cursor.getString(termsIndex);
            }

            Long totalAmountValue;
            if(cursor.isNull(totalAmountIndex)) {
               totalAmountValue = null;
            } else {
               totalAmountValue = cursor.getLong(totalAmountIndex);
            }

            Money totalAmount = this$1.this$0.converters.toMoney(totalAmountValue);
            String shippingAddressValue;
            if(cursor.isNull(shippingAddressIndex)) {
               shippingAddressValue = null;
            } else {
               shippingAddressValue = cursor.getString(shippingAddressIndex);
            }

            Address shippingAddress = this$1.this$0.converters.toAddress(shippingAddressValue);
            Long shippingAmountValue;
            if(cursor.isNull(shippingAmountIndex)) {
               shippingAmountValue = null;
            } else {
               shippingAmountValue = cursor.getLong(shippingAmountIndex);
            }

            Money shippingAmount = this$1.this$0.converters.toMoney(shippingAmountValue);
            String photosValue;
            if(cursor.isNull(photosIndex)) {
               photosValue = null;
            } else {
               photosValue = cursor.getString(photosIndex);
            }

            List<String> photos = this$1.this$0.converters.toPhotos(photosValue);
            long createdAt = cursor.getLong(createdAtIndex);
            long updatedAt = cursor.getLong(updatedAtIndex);
            boolean archived;
            if(cursor.getInt(archivedIndex) != 0) {
               archived = true;
            } else {
               archived = false;
            }

            String integrationsValue;
            if(cursor.isNull(integrationsIndex)) {
               integrationsValue = null;
            } else {
               integrationsValue = cursor.getString(integrationsIndex);
            }

            List<IntegrationType> integrations = this$1.this$0.converters.toIntegrations(integrationsValue);
            // Kept as a nullable Integer so a NULL sync state is not turned into 0.
            Integer syncState = cursor.isNull(syncStateIndex) ? null : Integer.valueOf(cursor.getInt(syncStateIndex));
            String syncError = cursor.isNull(syncErrorIndex) ? null : cursor.getString(syncErrorIndex);
            // The constructor takes its arguments by position. Reordering same-typed values, such
            // as the note and number Strings, would compile but put each value in the wrong field.
            estimate = new EstimateEntity(id, currencyCode, currencySymbol, discountAmount, discountInput,
                  discountPercentage, taxType, issueDate, note, number, paymentInstructions, signature,
                  subtotalAmount, taxIncluded, taxRate, taxes, terms, totalAmount, shippingAddress,
                  shippingAmount, photos, createdAt, updatedAt, archived, integrations, syncState, syncError);
         }

         // The client is whatever the attach step left under this id, possibly null. A missing
         // item list is replaced with an empty one, so every EstimateListItem gets a non-null
         // list.
         DocumentClientEntity client = clients.get(cursor.getString(idIndex));
         ArrayList<DocumentItemEntity> documentItems = items.get(cursor.getString(idIndex));
         if(documentItems == null) {
            documentItems = new ArrayList<>();
         }

         list.add(new EstimateListItem(estimate, client, documentItems));
      }

      return list;
   }

   /**
    * Forwards the database, query, the two flags and the table names to the superclass and stores
    * the owner that c depends on.
    */
   public EstimateListItemMapperAlt(EstimateMapperOwnerAlt owner, p1.u_2 db, p1.w_2 query, boolean inTransaction, boolean registerObserverImmediately, String ... tables) {
      super(db, query, inTransaction, registerObserverImmediately, tables);
      this.this$1 = owner;
   }
}
