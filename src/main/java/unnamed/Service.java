package unnamed;

/**
 * The API that ResultHandler serves; its handlers need only its registrar.
 */
public final class Service {
    /**
     * The handlers use nothing from the service but this registrar.
     */
    public final ApiRegistrar registrar;

    public Service(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
