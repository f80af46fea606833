package app.client.dao;

import com.mivotor.invoices.data.db.entities.FileEntity;

import java.util.List;

/**
 * Abstract file access, implemented by FileDaoImpl.
 */
public abstract class FileDao {
   public abstract int delete(FileEntity file);

   public abstract ob.n_2<List<FileEntity>> getUnsynced();

   public abstract long insert(FileEntity file);
}
