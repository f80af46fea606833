/*
 * Starts the full-sync upload through the sync use case, logs the start and returns Unit.INSTANCE
 * as its non-null result.
 */
package app.sync4;

import java.util.concurrent.Callable;

import logging.Logger;
import kotlin.Unit;

public final class FullSyncUploadTask implements Callable<Object> {

  public FullSyncUploadTask(FullSyncUploader sync) {
    this.sync = sync;
  }

  @Override
  public Object call() {
    sync.getAppConstantsStorage().getSyncUseCase().beginUpload();
    Logger.INSTANCE.d("FullSync. Upload data. Start.");
    return Unit.INSTANCE;
  }

  public final FullSyncUploader sync;
}
