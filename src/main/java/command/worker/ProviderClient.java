/*
 * Holds one mutable client id string, which starts out empty.
 */
package command.worker;

/**
 * The push client's registration with the push service.
 */
public final class ProviderClient {
    public String clientId = "";
}
