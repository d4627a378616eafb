/*
 * Holds one page's sync state and runs SyncCoordinator.sync for the subclass's syncScope. refresh
 * moves the state to Loading, then to Done, NotLoggedIn or Error. Pages observe it read-only
 * through syncState.
 */
package com.elritra.babytrack.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elritra.babytrack.data.repository.SyncCoordinator
import com.elritra.babytrack.net.api.AuthRequiredException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 页面 ViewModel 的基类：按 [syncScope] 从云端刷新，并给出同步状态。 */
abstract class SyncViewModel : ViewModel() {

    sealed class SyncState {
        object Idle : SyncState()
        object Loading : SyncState()
        object Done : SyncState()
        object NotLoggedIn : SyncState()
        data class Error(val message: String) : SyncState()
    }

    abstract val syncScope: SyncCoordinator.SyncScope

    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    fun refresh() {
        // The state is set to Loading before the launch, so a second call, such as onResume
        // followed by a retry tap, returns here and only one sync runs.
        if (_syncState.value == SyncState.Loading) return
        _syncState.value = SyncState.Loading
        viewModelScope.launch {
            SyncCoordinator.sync(syncScope)
                .onSuccess { _syncState.value = SyncState.Done }
                .onFailure {
                    // Auth failures become NotLoggedIn rather than Error. An exception without a
                    // message gives Error with an empty string.
                    _syncState.value = if (AuthRequiredException.isAuthRequired(it)) SyncState.NotLoggedIn
                    else SyncState.Error(it.message.orEmpty())
                }
        }
    }
}
