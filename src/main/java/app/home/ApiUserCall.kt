/*
 * Logs the given user in through the view model, using the service and user captured at
 * construction; execute only forwards them.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

class ApiUserCall(
    private val viewModel: MainViewModel,
    private val api: ApiService,
    private val user: User
) {
    suspend fun execute() {
        viewModel.loginUser(api,user)
    }
}
