/*
 * Lazily fetches a view model from a store under a key built from the class's canonical name. It
 * creates one with the factory when the store has no matching instance. The result is cached in
 * viewModel after the first get, so the producers run only once. A reused instance is passed to
 * onRequery when the factory is an Initializer.
 */
package livedata

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> SyncFactory.Factory
) : Lazy<VM> {
  private var viewModel: VM? = null

  override val value: VM
    get() {
      var vm = viewModel
      if (vm == null) {
        vm = factoryProducer().let { factory ->
          storeProducer().run {
            val vmClassName = viewModelClass.java.canonicalName
                ?: throw IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels"
                )
            val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$vmClassName"
            val viewModel = map[key]
            if (viewModelClass.java.isInstance(viewModel)) {
              viewModel?.let {
                if (factory is SyncFactory.Initializer) {
                  factory.onRequery(it)
                }
              }
              @Suppress("UNCHECKED_CAST")
              (viewModel as VM)
            } else {
              val createdViewModel =
                (if (factory is SyncFactory.Keyed) factory.create(key, viewModelClass.java)
                else factory.create(viewModelClass.java))
              // put returns any entry previously stored under the key, and that entry is cleared
              // as it is replaced.
              map.put(key, createdViewModel)?.clear()
              createdViewModel
            }
          }
        }
        viewModel = vm
      }
      return vm
    }

  override fun isInitialized(): Boolean = viewModel != null
}
