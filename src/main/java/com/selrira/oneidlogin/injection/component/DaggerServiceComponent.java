package com.selrira.oneidlogin.injection.component;

import com.selrira.oneidlogin.injection.module.ServiceModule;

import dagger.internal.Preconditions;

/**
 * Dagger-generated implementation of {@link ServiceComponent}. The component declares no entry
 * points, so no provider is created and the module instance is never used.
 */
public final class DaggerServiceComponent implements ServiceComponent {
  /**
   * Instances come only from the Builder or from create().
   */
  private DaggerServiceComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Works without a module argument, since the module has a no-argument constructor and is not
   * used.
   */
  public static ServiceComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     * method is a no-op apart from rejecting null.
     */
    @Deprecated
    public Builder serviceModule(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public ServiceComponent build() {
      // Each build gives a new, separate component with nothing to scope.
      return new DaggerServiceComponent();
    }
  }
}
