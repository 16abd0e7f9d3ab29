package com.selrira.oneidlogin.injection.component

import com.selrira.oneidlogin.injection.module.ServiceModule
import dagger.Component
import javax.inject.Singleton

/**
 * Component of the selrira services alone. It has no entry points: the services are injected
 * through [AppComponent], which includes [ServiceModule] as well.
 */
@Singleton
@Component(modules = [ServiceModule::class])
interface ServiceComponent
