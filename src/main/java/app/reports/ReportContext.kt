/*
 * Wraps an Android Context so other classes can resolve string resources.
 */
package app.reports

import android.content.Context

class ReportContext(ctx:Context){
val context:Context
init{
this.context=ctx
}
}
