/*
 * Builder around a MessageBase whose clone returns a fresh copy through cloneBuilder and whose
 * getDelegate exposes the wrapped message.
 */
package unnamed;

public final class ClonableFutureWrapper extends BuilderBase implements DelegateSource {
   @Override
   public final MessageBase getDelegate() {
      return this.delegate;
   }

   @Override
   public final Object clone() {
      return this.cloneBuilder();
   }

   public ClonableFutureWrapper(MessageBase message) {
      super(message);
   }
}
