/*
 * Base for processors that each handle one packet model type, fixed by the subclass's type
 * argument.
 */
package dlux.com.evos.network.tx.processors;

import dlux.com.evos.network.AbstractPacketProcessor;
import dlux.com.evos.network.tx.models.TBaseModel;

public abstract class AbstractTPacketProcessor<T extends TBaseModel> extends AbstractPacketProcessor {

    abstract public void process(T packet);
}
