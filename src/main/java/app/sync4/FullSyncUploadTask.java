package app.sync4;

import java.util.concurrent.Callable;

import app.log.Logger;
import kotlin.Unit;

public final class FullSyncUploadTask<V> implements Callable {

  public FullSyncUploadTask(FullSync.UploadSyncContext sync) {
    this.sync = sync;
  }

  /**
   * Marks the store as uploading before logging the start, and always returns Unit.
   */
  @Override
  public Object call() {
    sync.outer.manager.store.beginUpload();
    Logger.d("FullSync. Upload data. Start.");
    return Unit.INSTANCE;
  }

  public final FullSync.UploadSyncContext sync;
}
