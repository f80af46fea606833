/*
 * Declares abstract operations to insert or delete a FileEntity and to get the unsynced ones as a
 * Single.
 */
package app.client.dao;

import com.mivotor.invoices.data.db.entities.FileEntity;

import java.util.List;

import io.reactivex.Single;

public abstract class FileDao {
   public abstract int delete(FileEntity file);

   public abstract Single<List<FileEntity>> getUnsynced();

   public abstract long insert(FileEntity file);
}
